package com.dalveren.sz.bizcommon.rn.view.progressview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.SeekBar
import kotlin.math.abs

/**
 * The video progress bar: tells its [TouchListener] when a finger goes down on it and when it is
 * lifted. When not [isTappable], a tap (a touch that doesn't move) leaves the progress where it
 * was, so only a drag moves it.
 */
class ProgressSeekBar(context: Context) : SeekBar(context) {

    interface TouchListener {
        fun onDown(bar: SeekBar?)

        fun onRelease(bar: SeekBar?)
    }

    var isTappable = true

    /** The drag style the manager gives the video's bar (1); the drag itself is the seek bar's own. */
    var draggableStyle = 0

    private var touchListener: TouchListener? = null
    private var downX = 0f
    private var downProgress = 0
    private var moved = false

    fun setTouchListener(listener: TouchListener?) {
        touchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downProgress = progress
                moved = false
                touchListener?.onDown(this)
            }
            MotionEvent.ACTION_MOVE ->
                if (abs(event.x - downX) > ViewConfiguration.get(context).scaledTouchSlop) moved = true
        }
        val handled = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (!isTappable && !moved) progress = downProgress
            touchListener?.onRelease(this)
        }
        return handled
    }
}
