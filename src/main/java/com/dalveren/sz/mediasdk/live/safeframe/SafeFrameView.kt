package com.dalveren.sz.mediasdk.live.safeframe

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

/**
 * The safe frame's layer: a switch that turns the frame on or off and the frame itself, which a
 * drag moves ([moveFrame]); the frame is kept in the layer's coordinates.
 */
class SafeFrameView(context: Context) : FrameLayout(context) {
    var listener: SafeFrameListener? = null
    var frameEnabled: Boolean = false
    val rect = RectF()
    val frameView: View? = View(context).apply {
        background = GradientDrawable().apply { setStroke(4, Color.GREEN) }
        visibility = View.GONE
    }
    val enableSwitch: Switch? = Switch(context)

    init {
        addView(frameView, LayoutParams(0, 0))
        addView(enableSwitch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        enableSwitch?.setOnCheckedChangeListener { _, checked ->
            frameEnabled = checked
            if (checked) {
                frameView?.visibility = View.VISIBLE
                updateFrame(true, false)
            } else {
                frameView?.visibility = View.GONE
                listener?.onCleared(false)
            }
        }
    }

    fun getSwitchButton(): Switch? = enableSwitch

    fun setDefaultRect(rect: RectF) {
        this.rect.set(rect)
        updateFrame(false, false)
    }

    /** The default frame: the middle half of the layer. */
    fun resetDefaultRect() {
        setDefaultRect(RectF(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f))
    }

    fun moveFrame(dx: Float, dy: Float, confirm: Boolean) {
        rect.offset(dx, dy)
        updateFrame(true, confirm)
    }

    /** Places the frame view on [rect]; [notify] tells the listener. */
    fun updateFrame(notify: Boolean, confirm: Boolean) {
        frameView?.layoutParams = (frameView?.layoutParams as? LayoutParams)?.apply {
            width = rect.width().toInt()
            height = rect.height().toInt()
            leftMargin = rect.left.toInt()
            topMargin = rect.top.toInt()
        }
        if (notify) listener?.onRectChanged(RectF(rect), confirm)
    }
}
