package com.dalveren.sz.mediasdk.widget.softinput

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Measures the soft keyboard: an invisible, zero-wide popup that the window resizes with the keyboard; each
 * change of the keyboard's height (0 when it is closed) goes to [keyboardListener].
 */
class SoftInputHeightProvider(private val activity: Activity) : PopupWindow(activity),
    ViewTreeObserver.OnGlobalLayoutListener {

    fun interface KeyboardSizeChangeListener {
        fun onKeyboardSizeChanged(keyboardHeight: Int, screenHeight: Int, visibleHeight: Int)
    }

    var keyboardListener: KeyboardSizeChangeListener? = null
    private val popupView = View(activity)
    private var lastHeight = -1

    init {
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Shows the popup over the parent's window once the parent is attached.
     */
    fun attachTo(parent: View) {
        parent.post {
            if (!isShowing && parent.windowToken != null && !activity.isFinishing) {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.resources.displayMetrics.heightPixels
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            keyboardListener?.onKeyboardSizeChanged(keyboardHeight, screenHeight, rect.height())
        }
    }

    fun release() {
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        keyboardListener = null
    }
}
