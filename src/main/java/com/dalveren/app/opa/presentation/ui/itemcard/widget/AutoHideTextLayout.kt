/*
 * Lays its children out as a LinearLayout, then walks them in order and hides each TextView that
 * would start past two thirds of its own measured width. A running total starts at the horizontal
 * padding and grows by each visible TextView's measured width plus its left and right margins,
 * while other child types and gone children add nothing. Nothing here makes a hidden view visible
 * again.
 */
package com.dalveren.app.opa.presentation.ui.itemcard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfC

class AutoHideTextLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // When perfEntry is set and ShPerfC.on accepts the call, ShPerfC.perf runs instead, and
        // neither the normal layout nor the hiding pass happens.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>((if (changed) 1 else 0).toByte(), left, top, right, bottom), this, perfEntry, false, 5, arrayOf(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any>((if (changed) 1 else 0).toByte(), left, top, right, bottom), this, perfEntry, false, 5, arrayOf(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        super.onLayout(changed, left, top, right, bottom)
        // Any exception in the pass, such as a failed cast of layoutParams, is swallowed, and
        // children hidden so far stay hidden.
        runCatching {
            val totalWidth = measuredWidth
            var measuredWidth = paddingLeft + paddingRight
            val childCount = childCount
            for (index in 0 until childCount) {
                val view = getChildAt(index)

                if (view.visibility == GONE) {
                    continue
                }

                if (view is TextView) {
                    // 已占宽度超过总宽度的三分之二时，隐藏该元素
                    if (measuredWidth > (totalWidth / 3 * 2)) {
                        view.visibility = GONE
                    }

                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    measuredWidth += view.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
                }
            }
        }
    }
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
