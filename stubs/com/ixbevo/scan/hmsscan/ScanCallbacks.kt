package com.ixbevo.scan.hmsscan

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner view's callbacks. */
interface ScanCallbacks {
    interface ResultListener {
        fun onError(viewId: Int, errorCode: Int)
        fun onResult(viewId: Int, qrCode: List<String>, barCode: List<String>, imageURI: List<String>)
    }

    interface OnLightVisible {
        fun onLightVisible(visible: Boolean, viewId: Int)
    }
}
