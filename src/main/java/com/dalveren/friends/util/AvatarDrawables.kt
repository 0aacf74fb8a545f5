package com.dalveren.friends.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.dalveren.friends.base.listener.JobListener
import com.dalveren.friends.bizcommon.ContextHolder

/** Darkens the edge of a round avatar inwards, so that it stands off a white background. */
fun Bitmap.withInnerShadow(): Bitmap {
    val result = copy(Bitmap.Config.ARGB_8888, true)
    val radius = minOf(width, height) / 2f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = RadialGradient(
            width / 2f, height / 2f, radius,
            intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, 0x33000000),
            floatArrayOf(0f, 0.8f, 1f), Shader.TileMode.CLAMP
        )
    }
    Canvas(result).drawCircle(width / 2f, height / 2f, radius, paint)
    return result
}

/** Rings a round avatar with a white border, a tenth of its size wide. */
fun Bitmap.withRoundedBorder(): Bitmap {
    val result = copy(Bitmap.Config.ARGB_8888, true)
    val stroke = minOf(width, height) / 10f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.WHITE
    }
    Canvas(result).drawCircle(width / 2f, height / 2f, (minOf(width, height) - stroke) / 2f, paint)
    return result
}

/**
 * Draws the drawables in one row, each after the first overlapping the one before and adding only
 * the given fraction of its width to the row; later ones are drawn on top, or earlier ones when
 * reversed. The listener gets the row, or an error when there is nothing to draw or drawing fails.
 */
fun Array<Drawable>.combineDrawablesRow(
    displayFraction: Float,
    listener: JobListener<Drawable>,
    reversed: Boolean
) {
    if (isEmpty()) {
        listener.onError("no drawables to combine")
        return
    }
    val row = try {
        val height = maxOf { it.intrinsicHeight }
        var right = 0
        val lefts = mapIndexed { index, drawable ->
            right += if (index == 0) drawable.intrinsicWidth else (drawable.intrinsicWidth * displayFraction).toInt()
            right - drawable.intrinsicWidth
        }
        val bitmap = Bitmap.createBitmap(right, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val order = if (reversed) indices.reversed() else indices
        order.forEach { i ->
            val drawable = this[i]
            val top = (height - drawable.intrinsicHeight) / 2
            drawable.setBounds(lefts[i], top, lefts[i] + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
        BitmapDrawable(ContextHolder.context.resources, bitmap)
    } catch (e: Exception) {
        listener.onError(e.message ?: e.toString())
        return
    }
    listener.onSuccess(row)
}
