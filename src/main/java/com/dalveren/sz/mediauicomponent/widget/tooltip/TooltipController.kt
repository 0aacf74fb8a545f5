/*
 * Turns a TooltipBuilder's settings into a styled TextView shown in a PopupWindow, placed below or
 * above the target. show measures the text first, so the horizontal and vertical offsets can use
 * its size. dismiss cancels the pending timer and clears the popup, so isInitialized turns false
 * again.
 */
package com.dalveren.sz.mediauicomponent.widget.tooltip

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Shows a built tooltip below its target in a popup, and takes it away after its duration.
 */
class TooltipController(private val builder: TooltipBuilder) {
    private var popup: PopupWindow? = null
    /**
     * A single runnable instance, so removeCallbacks in dismiss cancels exactly the one posted in
     * show.
     */
    private val autoDismiss = Runnable { dismiss() }

    fun isShowing(): Boolean = popup?.isShowing == true

    /** Whether it has been shown (and not dismissed). */
    fun isInitialized(): Boolean = popup != null

    fun show() {
        val target = builder.target
        val view = TextView(target.context).apply {
            text = builder.text
            gravity = builder.textGravity
            setTextColor(builder.textColor)
            setPadding(builder.padding + builder.horizontalPadding, builder.padding, builder.padding + builder.horizontalPadding, builder.padding)
            if (builder.maxWidth > 0) maxWidth = builder.maxWidth
            if (builder.minWidth > 0) minWidth = builder.minWidth
            if (builder.maxLines > 0) maxLines = builder.maxLines
            background = GradientDrawable().apply {
                setColor(builder.backgroundColor)
                cornerRadius = builder.cornerRadius.toFloat()
            }
        }
        // Unspecified measure specs give the text's natural size, which the offsets need before
        // the popup lays it out.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isClippingEnabled = true
        window.isOutsideTouchable = builder.cancelable
        val x = when {
            // END lines up the right edges: a 200px target and an 80px tooltip give x = 120. END
            // is checked before alignment, so it wins over START.
            builder.align == TooltipHelper.END -> target.width - view.measuredWidth
            builder.alignment == TooltipAlignment.START -> 0
            else -> (target.width - view.measuredWidth) / 2
        }
        val gap = builder.targetGap + builder.margin
        // showAsDropDown measures from the target's bottom-left corner, so showing above means
        // moving up by the target height, the tooltip height and the gap.
        val y = if (builder.position == TooltipPosition.ABOVE_TARGET) -(target.height + view.measuredHeight + gap) else gap
        window.showAsDropDown(target, x, y)
        popup = window
        // A duration of 0 leaves the tooltip up until dismiss is called.
        if (builder.duration > 0) {
            target.postDelayed(autoDismiss, builder.duration)
        }
    }

    fun dismiss() {
        builder.target.removeCallbacks(autoDismiss)
        popup?.dismiss()
        popup = null
    }
}
