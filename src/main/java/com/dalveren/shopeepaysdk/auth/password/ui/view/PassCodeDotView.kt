package com.dalveren.shopeepaysdk.auth.password.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * One box of the pass code: it shows the digit just typed, then the dot of a filled place. The
 * last box has no divider on its right.
 */
class PassCodeDotView(context: Context, isLast: Boolean) : FrameLayout(context) {
    private val textView = TextView(context)
    val ivDot = ImageView(context)

    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(1, if (isLast) Color.TRANSPARENT else Color.LTGRAY)
        }
        val dotSize = (12 * resources.displayMetrics.density).toInt()
        ivDot.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.BLACK)
        })
        ivDot.visibility = View.GONE
        addView(ivDot, LayoutParams(dotSize, dotSize, Gravity.CENTER))
        textView.setTextColor(Color.BLACK)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }
}
