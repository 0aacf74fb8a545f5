package com.dalveren.sz.mediasdk.productclip

/** The remote preview page as its pages reach it. */
interface RemotePreviewHost {
    fun executeAction(actionId: String, vararg params: Any)

    fun getViewModel(): RemotePreviewViewModel
}
