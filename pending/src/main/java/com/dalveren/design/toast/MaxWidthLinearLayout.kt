/*
 * Limits how wide a LinearLayout may measure itself to a pixel cap read from XML. The constructor
 * reads the cap once from the first attribute of LogConfig.maxWidthLinearLayoutAttrs, and
 * onMeasure lowers the incoming width spec to that cap before measuring.
 */
package com.dalveren.design.toast

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalveren.shopeexlog.config.LogConfig

internal class MaxWidthLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * The cap in pixels. It stays Int.MAX_VALUE when the attribute is unset, so no incoming width
     * is ever larger and the spec passes through unchanged.
     */
    private var maxWidth = Int.MAX_VALUE

    init {
        val attributes = context.obtainStyledAttributes(
            attrs, LogConfig.maxWidthLinearLayoutAttrs
        )
        // Index 0 is the position of the max-width entry in the attribute array passed to
        // obtainStyledAttributes.
        maxWidth = attributes.getDimensionPixelSize(0, Int.MAX_VALUE)
        attributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Only a spec wider than the cap is rewritten. For example, a cap of 300px and AT_MOST
        // 1080 becomes AT_MOST 300, while AT_MOST 200 is passed on as it came.
        if (maxWidth < widthSize) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            // The original mode is kept, so an EXACTLY 1080 spec becomes EXACTLY 300 rather than a
            // looser bound.
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode)
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
