package com.dalveren.sz.mediasdk.image.bean

/** An image's size and type (ImageType); outQuality is the quality a JPEG was written with. */
data class ImageInfo(
        val width: Int = 0,
        val height: Int = 0,
        val imageType: Long = 0L,
        var outQuality: Int = 0
)
