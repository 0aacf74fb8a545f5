/*
 * Each onDraw walks whole seconds from 0, turns each into an x through SSZTimelineUtils.time2Width
 * with progressWidth, and draws a tick up from the bottom edge until x passes wrapWidth; both
 * fields are plain vars, so changing either does not redraw the view by itself.
 */
package com.dalveren.sz.mediasdk.trim.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils

/**
 * The timeline's ruler: a tick each second along the timeline's [wrapWidth] pixels at the scale
 * [progressWidth], a longer one every five seconds.
 */
class SSZTrimTimeLineRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progressWidth: Double = 1.0

    var wrapWidth: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x99FFFFFF.toInt()
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A non-positive scale draws nothing; the loop below ends only once a tick's x passes
        // wrapWidth.
        if (progressWidth <= 0) return
        var second = 0
        while (true) {
            val x = SSZTimelineUtils.time2Width(second.toDouble(), progressWidth)
            if (x > wrapWidth) break
            // Seconds 0, 5, 10 and so on get a full-height tick and the others get half: with
            // height 20, second 3 spans y 10 to 20.
            val tick = if (second % 5 == 0) height.toFloat() else height / 2f
            canvas.drawLine(x.toFloat(), height - tick, x.toFloat(), height.toFloat(), paint)
            second++
        }
    }
}
