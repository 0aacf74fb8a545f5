package com.dalveren.friends.status.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.dalveren.friends.R

/**
 * The status tab's label: the friends' avatars in a row with a red dot at its top right. Hidden
 * until it has avatars to show.
 */
class ImageRedDotLabelView(context: Context) : AppCompatImageView(context) {
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.friends_status_red_dot)
    }

    init {
        visibility = GONE
    }

    fun updateView(drawable: Drawable) {
        setImageDrawable(drawable)
        visibility = VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 8f
        canvas.drawCircle(width - radius, radius, radius, dotPaint)
    }
}
