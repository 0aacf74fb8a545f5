package com.dalveren.sz.mediasdk.tryon.viewModel

import android.os.Handler
import android.os.Looper
import com.dalveren.sz.mediasdk.util.AsyncImageLoader

/**
 * The try-on photo's upload: the image id it gets is kept on [model] for the same photo and the
 * products on it are detected for [scene]; a failed upload tells [callback] of no answer.
 */
class UploadCallback(
    private val model: TryOnViewModel,
    private val scene: Int,
    private val callback: TryOnCallback
) : AsyncImageLoader.ImageLoadCallback {
    override fun onSuccess(imageId: String) {
        model.lastImageId = imageId
        model.detectProducts(imageId, 0L, 0L, scene, callback)
    }

    override fun onFailed(error: String?) {
        Handler(Looper.getMainLooper()).post { callback.onDetectResult(null) }
    }
}
