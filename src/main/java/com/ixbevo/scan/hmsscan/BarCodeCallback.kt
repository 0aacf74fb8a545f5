/*
 * Maps scan results to a barcode task: the QR list is ignored, and the barcode and image URI lists
 * go into an ImageBarTask tagged 1, matching barcode mode in setActiveMode.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.protocol.ImageBarTask
import com.ixbevo.scan.protocol.ImageMorphWorkTask

object BarCodeCallback :
    (List<String>, List<String>, List<String>) -> ImageMorphWorkTask<WritableResult> {
    override fun invoke(
        qrCode: List<String>,
        barCode: List<String>,
        imageURI: List<String>
    ): ImageMorphWorkTask<WritableResult> = ImageMorphWorkTask(1, ImageBarTask(barCode, imageURI))
}
