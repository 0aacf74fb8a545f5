/*
 * Bars sit in slots of width / maxSize, with the last point in the rightmost slot, so a queue that
 * is not full leaves the left side empty.
 */
package com.dalveren.sz.mediasdk.ui.view.voiceover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalveren.br.R
import java.util.LinkedList

/** The recording's loudness wave: one bar a point, the newest at the right, scaled to the loudest seen. */
class VoicePointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    class PointQueue(val maxSize: Int) {
        val queue = LinkedList<Int>()
    }

    /**
     * It starts at 1 so the division in onDraw stays finite before a larger value is set.
     */
    var maxValue = 1
    val pointQueue = PointQueue(40)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.media_sdk_voiceover_wave)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = width.toFloat() / pointQueue.maxSize
        val middle = height / 2f
        // For example, width 400 and maxSize 40 give a step of 10, and with 5 points the first
        // slot starts at 350.
        var x = width - step * pointQueue.queue.size
        for (point in pointQueue.queue) {
            // Each half-height is at least 1 px, so a silent point still shows as a thin bar.
            val half = maxOf(1f, middle * point / maxValue)
            canvas.drawRect(x + step / 4, middle - half, x + step * 3 / 4, middle + half, paint)
            x += step
        }
    }
}
