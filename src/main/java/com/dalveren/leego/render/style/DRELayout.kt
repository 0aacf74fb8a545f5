package com.dalveren.leego.render.style

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container that a host gives a rendered page: the page's root view fills it. Its layout
 * passes are timed by [DRELongLayoutTrigger].
 */
open class DRELayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        DRELongLayoutTrigger.onLayoutStart()
        super.onLayout(changed, left, top, right, bottom)
        DRELongLayoutTrigger.onLayoutEnd()
    }
}
