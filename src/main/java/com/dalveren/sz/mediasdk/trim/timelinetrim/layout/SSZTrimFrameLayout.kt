package com.dalveren.sz.mediasdk.trim.timelinetrim.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose size the timeline sets in pixels, wider than the screen as the project grows. */
open class SSZTrimFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setSpecificDimen(width: Int, height: Int) {
        val params = layoutParams ?: LayoutParams(width, height)
        params.width = width
        params.height = height
        layoutParams = params
    }
}
