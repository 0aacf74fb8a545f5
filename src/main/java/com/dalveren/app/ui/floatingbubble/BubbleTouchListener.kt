package com.dalveren.app.ui.floatingbubble

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Tells a drag from a tap: a move past the touch slop drags the bubble through its callback; a
 * touch that never moved that far clicks the bubble.
 */
class BubbleTouchListener(context: Context, val callback: BubbleDragCallback) : View.OnTouchListener {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (dragging || dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true
                    val ix = dx.toInt()
                    val iy = dy.toInt()
                    callback.onDrag(ix, iy)
                    lastX += ix
                    lastY += iy
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) callback.onDragEnd() else v.performClick()
            MotionEvent.ACTION_CANCEL -> if (dragging) callback.onDragEnd()
        }
        return true
    }
}
