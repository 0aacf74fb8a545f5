/*
 * Turns a ScanView's raw results into JS events. The mode-specific callback maps the QR, barcode
 * and image URI lists into an ImageMorphWorkTask, which is logged and dispatched as a
 * ScanResultEvent, while errors become ScanErrorEvent. Both go through the manager's current
 * eventDispatcher, so they are dropped while it is null.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.event.ScanErrorEvent
import com.ixbevo.scan.event.ScanResultEvent
import com.ixbevo.scan.protocol.ImageMorphWorkTask

class ResultDispatcher(
    private val resultCallback: (List<String>, List<String>, List<String>) -> ImageMorphWorkTask<WritableResult>,
    private val manager: SPPCodeScannerViewManager
) : ScanCallbacks.ResultListener {

    override fun onError(viewId: Int, errorCode: Int) {
        manager.scanLog?.log(manager.tag, "onError error = $errorCode")
        manager.eventDispatcher?.dispatchEvent(ScanErrorEvent(viewId, errorCode))
    }

    override fun onResult(
        viewId: Int,
        qrCode: List<String>,
        barCode: List<String>,
        imageURI: List<String>
    ) {
        val data = resultCallback(qrCode, barCode, imageURI)
        manager.scanLog?.log(
            manager.tag,
            "onResult qrcode: $qrCode  barcode: $barCode  imageURI: $imageURI"
        )
        manager.eventDispatcher?.dispatchEvent(
            ScanResultEvent(viewId, data, manager.scanLog)
        )
    }
}
