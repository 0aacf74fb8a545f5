package com.dalveren.core.imageloader.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

/**
 * Scales the bitmap to cover the requested size and crops the overflow equally on both sides.
 */
object CenterCrop : BitmapTransformation() {
    override fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        return draw(toTransform, outWidth, outHeight, scale)
    }
}

/**
 * Scales the bitmap down, never up, until it fits inside the requested size.
 */
object CenterInside : BitmapTransformation() {
    override fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = minOf(1f, outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        return if (scale == 1f) toTransform else fit(toTransform, scale)
    }
}

/**
 * Scales the bitmap up or down until it fits inside the requested size, keeping its aspect ratio.
 */
object FitCenter : BitmapTransformation() {
    override fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        fit(toTransform, minOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height))
}

private fun fit(source: Bitmap, scale: Float): Bitmap =
    draw(source, maxOf(1, (source.width * scale).toInt()), maxOf(1, (source.height * scale).toInt()), scale)

/**
 * Draws the source scaled by scale and centred into a new bitmap of the given size.
 */
private fun draw(source: Bitmap, width: Int, height: Int, scale: Float): Bitmap {
    val result = Bitmap.createBitmap(width, height, source.config ?: Bitmap.Config.ARGB_8888)
    val matrix = Matrix().apply {
        setScale(scale, scale)
        postTranslate((width - source.width * scale) / 2f, (height - source.height * scale) / 2f)
    }
    Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    return result
}
