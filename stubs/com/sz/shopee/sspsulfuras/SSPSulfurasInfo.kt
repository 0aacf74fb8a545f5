// Stand-in for the image library's native layer (sspsulfuras), which no registry serves: the
// parameters and results of its scale, crop, fill and compress calls, as SSPSulfuras reads and
// fills them.
package com.sz.shopee.sspsulfuras

import android.graphics.Bitmap

class SSPSulfurasScaleInfo {
    var imageData: Bitmap? = null
    var destWidth = 0
    var destHeight = 0
}

/** A cut of cropWidth by cropHeight whose top left is at cropX, cropY. */
class SSPSulfurasCropInfo {
    var imageData: Bitmap? = null
    var cropWidth = 0
    var cropHeight = 0
    var cropX = 0
    var cropY = 0
}

/** A canvas of fillWidth by fillHeight in fillColor with the image drawn at fillX, fillY. */
class SSPSulfurasFillInfo {
    var imageData: Bitmap? = null
    var fillColor = 0
    var fillWidth = 0
    var fillHeight = 0
    var fillX = 0
    var fillY = 0
}

/** imageType 1 is PNG, 2 JPEG; fileSize is the most bytes the result may take. */
class SSPSulfurasCompressInfo {
    var imageData: Bitmap? = null
    var imageType = 0
    var quality = 100
    var fileSize = Long.MAX_VALUE
    var mode = 0
    var compressData: ByteArray? = null
}

/** errorType 0 is success; the info of the call holds its output. */
class SSPSulfurasImageResult {
    var errorType = 0
    var errorMessage: String? = null
    var scaleInfo: SSPSulfurasScaleInfo? = null
    var cropInfo: SSPSulfurasCropInfo? = null
    var fillInfo: SSPSulfurasFillInfo? = null
    var compressInfo: SSPSulfurasCompressInfo? = null
}
