package com.dalveren.app.opa.presentation.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Takes every touch, so that nothing under the skeleton reacts. */
object TouchBlocker : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
