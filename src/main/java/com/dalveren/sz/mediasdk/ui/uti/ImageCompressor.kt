package com.dalveren.sz.mediasdk.ui.uti

import android.app.Activity

/**
 * The media compressor aimed at the job's picture bound ([ImageCompressUtils.maxLength]), keeping
 * transparency, as a sticker's picture needs.
 */
class ImageCompressor(activity: Activity, type: Int, jobId: String, showLoading: Boolean) :
    MediaCompressor(activity, type, jobId, showLoading) {

    var listener: CompressListener?
        get() = compressListener
        set(value) {
            compressListener = value
        }

    init {
        val max = ImageCompressUtils.maxLength(jobId)
        targetInfo = CompressTargetInfo(max, max, max + 2, "", true, "_$max")
    }
}
