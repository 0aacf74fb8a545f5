/*
 * On each touch-down, before the children see it, asks the input method manager to hide the soft
 * keyboard unless the touch falls inside a registered view.
 */
package com.dalveren.sz.bizcommon.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

/** A page's root that hides the keyboard when a touch lands outside its ignored views. */
class HideKeyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val ignoreViews = ArrayList<View>()
    private val rect = Rect()

    fun addIgnoreView(view: View?) {
        if (view != null) ignoreViews.add(view)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // A view counts only while it is shown and has a visible area that contains the
            // touch's raw position.
            val inIgnored = ignoreViews.any {
                it.isShown && it.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
            }
            if (!inIgnored) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
        // Touches are never taken from the children beyond FrameLayout's own handling, so taps
        // still reach them.
        return super.onInterceptTouchEvent(ev)
    }
}
