package com.dalveren.sz.luckyvideo.publishvideo

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A touch on the caption shows the share panel without the overlay, for typing. */
class CaptionTouchListener(private val activity: PublishVideoActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP && activity.panelState == 0) {
            activity.setPanelState(2)
        }
        return false
    }
}
