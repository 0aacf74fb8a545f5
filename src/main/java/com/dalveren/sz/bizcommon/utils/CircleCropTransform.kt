/*
 * Makes a square bitmap whose side is the smaller requested dimension. It draws a circle on it
 * with a clamped shader of the source image, which is scaled and centred first.
 */
package com.dalveren.sz.bizcommon.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.dalveren.core.imageloader.transformation.BitmapTransformation

/** Crops the loaded image to the circle that fits the requested size, its centre filling it. */
class CircleCropTransform : BitmapTransformation() {
    override fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(outWidth, outHeight)
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The scale makes the shorter source side equal the square's side. A 200×100 source at
        // size 50 gets scale 0.5 and becomes 100×50, then shifts by -25 on x and 0 on y, so its
        // middle fills the square.
        val scale = size.toFloat() / minOf(toTransform.width, toTransform.height)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply {
            setScale(scale, scale)
            postTranslate((size - toTransform.width * scale) / 2f, (size - toTransform.height * scale) / 2f)
        })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return result
    }
}
