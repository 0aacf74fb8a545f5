package com.dalveren.sz.mediasdk.ui.view.edit.tooltip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * Shows an attached content view as a tooltip beside a target view: left of it, centred on its
 * height (TooltipAnchor.LEFT_CENTER), or centred over it. A tap on the tooltip dismisses it.
 */
class ToolTipHelper(context: Context?) {
    private val frame: FrameLayout? = context?.let { FrameLayout(it) }
    private val window = PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    val isShowing: Boolean
        get() = window.isShowing

    init {
        frame?.setOnClickListener { window.dismiss() }
    }

    fun attachTo(content: View?) {
        frame?.removeAllViews()
        content?.let { frame?.addView(it) }
    }

    /** How the attached content sits in the tooltip. */
    fun setGravity(anchor: TooltipAnchor) {
        val content = frame?.getChildAt(0) ?: return
        content.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            if (anchor == TooltipAnchor.CENTER) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        )
    }

    fun show(target: View, layoutId: Int) {
        val content = frame ?: return
        if (target.windowToken == null) return
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = content.measuredWidth
        val height = content.measuredHeight
        val x = if (layoutId == TooltipAnchor.LEFT_CENTER.layoutId) -width else (target.width - width) / 2
        window.showAsDropDown(target, x, -(target.height + height) / 2)
    }

    fun dismiss() {
        window.dismiss()
    }
}
