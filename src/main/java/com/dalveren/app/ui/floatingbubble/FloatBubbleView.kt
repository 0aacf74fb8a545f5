/*
 * Bubble drawn inside an activity's content frame and placed by translation: attachTo moves it
 * between activities, moveBy shifts it while dragged, and snapToEdge lays it against a side on
 * release.
 */
package com.dalveren.app.ui.floatingbubble

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The bubble drawn inside an activity: it stands in the activity's content frame, at its
 * translation from the top-left corner.
 */
class FloatBubbleView(context: Context) : FrameLayout(context) {
    var dragCallback: BubbleDragCallback? = null
    lateinit var frameParams: FrameLayout.LayoutParams
    var touchListener: BubbleTouchListener? = null
        set(value) {
            field = value
            dragCallback = value?.callback
            setOnTouchListener(value)
        }

    fun attachTo(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (parent === content) return
        // Detaching first is needed because addView throws if the view still has a parent from
        // another activity.
        detach()
        content.addView(this, frameParams)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun release() {
        touchListener = null
        removeAllViews()
    }

    fun moveBy(dx: Int, dy: Int) {
        translationX += dx
        translationY += dy
    }

    fun snapToEdge() {
        val frameWidth = (parent as? View)?.width ?: return
        // Example: in a frame 1000 wide, a bubble 100 wide at translationX 300 has its centre at
        // 350, left of 500, so it snaps to 0; at 600 it snaps to 900.
        translationX = if (translationX + width / 2 < frameWidth / 2) 0f else (frameWidth - width).toFloat()
    }
}
