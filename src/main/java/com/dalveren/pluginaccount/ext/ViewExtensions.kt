/*
 * Reads styled attributes for a view, hands them to the block, then recycles them; a view without
 * a context skips everything.
 */
package com.dalveren.pluginaccount.ext

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

inline fun View.applyStyledAttributes(
    intArray: IntArray,
    attrs: AttributeSet?,
    block: (TypedArray) -> Unit
) {
    val ta = context?.obtainStyledAttributes(attrs, intArray)
    if (ta != null) {
        block.invoke(ta)
        ta.recycle()
    }
}
