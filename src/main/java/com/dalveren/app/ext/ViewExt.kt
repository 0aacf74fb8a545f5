package com.dalveren.app.ext

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

object ViewExt {

    /**
     * Shows the view, or takes it out of the layout (GONE).
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** Runs block on the view's attributes of styleable read from attrs, then recycles them. */
inline fun View.withStyledAttrs(styleable: IntArray, attrs: AttributeSet?, block: TypedArray.() -> Unit) {
    val array = context.obtainStyledAttributes(attrs, styleable)
    try {
        array.block()
    } finally {
        array.recycle()
    }
}
