package com.dalveren.sz.mediasdk.image

import android.graphics.Bitmap
import com.dalveren.sz.mediasdk.image.bean.ImageInfo

/** Code 0 with the result's bitmap, or the file written to targetPath, and its info. */
class ImageProcessResponse(
        val targetPath: String?,
        val bitmap: Bitmap?,
        val imageInfo: ImageInfo?,
        val code: Int,
        val msg: String?
)
