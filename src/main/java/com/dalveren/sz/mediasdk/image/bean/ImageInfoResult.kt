package com.dalveren.sz.mediasdk.image.bean

import android.graphics.Bitmap

/** A read image: code 0 with its pixels and info, else the failure's code and err. */
class ImageInfoResult(
        val code: Int,
        val err: String?,
        val bitmap: Bitmap? = null,
        val imageInfo: ImageInfo? = null
)
