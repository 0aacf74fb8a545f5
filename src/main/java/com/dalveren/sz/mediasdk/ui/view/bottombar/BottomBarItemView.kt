package com.dalveren.sz.mediasdk.ui.view.bottombar

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * One entry of the edit page's menu bar: its icon above its name.
 */
class BottomBarItemView(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = androidx.appcompat.c.n(context, 28)
        addView(iconView, LayoutParams(size, size))
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the icon and the text of the given resources; 0 leaves that part empty. */
    fun setContent(iconResId: Int, textResId: Int) {
        iconView.setImageResource(iconResId)
        textView.text = if (textResId == 0) "" else ConfigCenter.string(textResId)
    }

    /**
     * An entry that can't act on the media shown is dimmed. It stays clickable, so its click can
     * say why.
     */
    fun setUsableInUI(usable: Boolean) {
        alpha = if (usable) 1f else 0.4f
    }
}
