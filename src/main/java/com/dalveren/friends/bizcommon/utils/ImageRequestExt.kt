/*
 * Gives the app's image requests a circle crop. The loaded bitmap is center-cropped to a square,
 * then painted through a shader as a filled circle onto a new bitmap.
 */
package com.dalveren.friends.bizcommon.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.dalveren.core.imageloader.RequestBuilder
import com.dalveren.core.imageloader.transformation.BitmapTransformation
import com.dalveren.core.imageloader.transformation.CenterCrop

/** Crops the loaded image to the circle that fits the requested size. */
fun <T> RequestBuilder<T>.circleCrop(): RequestBuilder<T> = transform(CircleCrop)

private object CircleCrop : BitmapTransformation() {
    override fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The side is the smaller output side. For 200x120 the square is 120x120 and the circle
        // has radius 60 about (60, 60); pixels outside it stay transparent in the new ARGB_8888
        // bitmap.
        val size = minOf(outWidth, outHeight)
        val square = CenterCrop.transform(toTransform, size, size)
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return result
    }
}
