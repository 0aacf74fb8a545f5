/*
 * Moves a SafeFrameView by the raw screen distance a finger travels between touch events and flags
 * the move made on lift as the final one.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.dalveren.sz.mediasdk.live.safeframe.SafeFrameView

/**
 * Drags the green screen's safe frame ([kind] 2) with one finger; lifting the finger confirms
 * the place.
 */
class SliderTouchListener(private val target: Any, private val kind: Int) : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // For any other target or kind it returns false, so the view handles the touch itself.
        val frame = target as? SafeFrameView ?: return false
        if (kind != 2) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            // The delta is measured from the previous event's raw point rather than the down
            // point, so each call passes only the step since the last event.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                frame.moveFrame(event.rawX - lastX, event.rawY - lastY, event.actionMasked == MotionEvent.ACTION_UP)
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }
}
