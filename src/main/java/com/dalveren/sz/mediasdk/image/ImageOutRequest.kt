package com.dalveren.sz.mediasdk.image

/**
 * What the output must be: size limits (0 or below is unset), the target size and type, the JPEG
 * quality and the most bytes of the file, the file to write (none: the bitmap is handed back),
 * whether to decode the written data, and the colour a fill paints.
 */
data class ImageOutRequest(
        val maxWidth: Int = 0,
        val maxHeight: Int = 0,
        val minWidth: Int = 0,
        val minHeight: Int = 0,
        val targetWidth: Int = 0,
        val targetHeight: Int = 0,
        val imageType: Long = 0L,
        val quality: Int = 100,
        val fileSize: Long = 0L,
        val targetPath: String? = null,
        val isNeedDecode: Boolean = false,
        val color: Int = 0
) {
    fun newBuilder(): Builder = Builder(this)

    class Builder(private var request: ImageOutRequest) {
        fun targetWidth(width: Int) = apply { request = request.copy(targetWidth = width) }

        fun targetHeight(height: Int) = apply { request = request.copy(targetHeight = height) }

        fun imageType(type: Long) = apply { request = request.copy(imageType = type) }

        fun build() = request
    }
}
