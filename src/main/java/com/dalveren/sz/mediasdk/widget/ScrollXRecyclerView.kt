package com.dalveren.sz.mediasdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A recycler that tells how far the user drags it sideways, and keeps the offset it was scrolled to by code. */
class ScrollXRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var offsetX: Int = 0

    private var callback: onScrollChangeCallback? = null

    fun setOnScrollChangeCallback(callback: onScrollChangeCallback?) {
        this.callback = callback
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (scrollState == SCROLL_STATE_DRAGGING) {
            callback?.onScrollDragging(dx)
        }
    }

    interface onScrollChangeCallback {
        fun onScrollDragging(dx: Int)
    }
}
