package com.dalveren.sz.mediasdk.image

import android.graphics.Bitmap

/** An image to process, given as a bitmap or as a file at resPath, and what to make of it. */
class ImageProcessRequest(
        val resPath: String?,
        val bitmap: Bitmap?,
        val imageOutRequest: ImageOutRequest?
) {
    fun newBuilder(): Builder = Builder(this)

    class Builder(request: ImageProcessRequest) {
        private val resPath = request.resPath
        private var bitmap = request.bitmap
        private var imageOutRequest = request.imageOutRequest

        fun bitmap(bitmap: Bitmap?) = apply { this.bitmap = bitmap }

        fun imageOutRequest(imageOutRequest: ImageOutRequest?) = apply { this.imageOutRequest = imageOutRequest }

        fun build() = ImageProcessRequest(resPath, bitmap, imageOutRequest)
    }
}
