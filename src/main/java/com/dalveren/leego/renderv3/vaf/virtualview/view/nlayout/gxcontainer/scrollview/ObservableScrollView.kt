/*
 * A horizontal scroll view that forwards each scroll change to one optional listener. Setting a
 * listener replaces the previous one, and null stops forwarding.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** A horizontal scroll view that tells its listener each scroll step. */
open class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    fun getScrollListener(): ScrollViewListener? = scrollViewListener

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Forwards after the base call, so the listener sees the scroll view already at its new
        // offset.
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
