package com.dalveren.app.ui.floatingbubble

import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * The bubble in its own window above other apps: its window stands at layoutParams' x and y.
 */
class SystemFloatBubbleView(context: Context) : FrameLayout(context) {
    var touchListener: BubbleTouchListener? = null
        set(value) {
            field = value
            setOnTouchListener(value)
        }
    lateinit var windowManager: WindowManager

    /** The window's parameters (not the view's own layout parameters, which the window sets). */
    @get:JvmName("getWindowParams")
    @set:JvmName("setWindowParams")
    lateinit var layoutParams: WindowManager.LayoutParams
    var screenWidth = 0
    var screenHeight = 0

    fun attach() {
        if (parent == null) windowManager.addView(this, layoutParams)
    }

    fun detach() {
        if (parent != null) windowManager.removeView(this)
    }

    fun release() {
        touchListener = null
        removeAllViews()
    }

    fun moveBy(dx: Int, dy: Int) {
        layoutParams.x += dx
        layoutParams.y += dy
        if (parent != null) windowManager.updateViewLayout(this, layoutParams)
    }

    fun snapToEdge() {
        layoutParams.x = if (layoutParams.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
        layoutParams.y = layoutParams.y.coerceIn(0, maxOf(0, screenHeight - height))
        if (parent != null) windowManager.updateViewLayout(this, layoutParams)
    }
}
