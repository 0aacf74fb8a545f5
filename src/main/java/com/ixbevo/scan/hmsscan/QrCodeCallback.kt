/*
 * Maps scan results to a QR task: the barcode list is ignored, and the QR and image URI lists go
 * into an ImageCheckTask tagged 0, matching QR mode in setActiveMode.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.protocol.ImageCheckTask
import com.ixbevo.scan.protocol.ImageMorphWorkTask

object QrCodeCallback :
    (List<String>, List<String>, List<String>) -> ImageMorphWorkTask<WritableResult> {
    override fun invoke(
        qrCode: List<String>,
        barCode: List<String>,
        imageURI: List<String>
    ): ImageMorphWorkTask<WritableResult> = ImageMorphWorkTask(0, ImageCheckTask(qrCode, imageURI))
}
