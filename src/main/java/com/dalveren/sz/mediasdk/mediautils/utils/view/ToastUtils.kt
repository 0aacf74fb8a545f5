package com.dalveren.sz.mediasdk.mediautils.utils.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * The media pages' short toasts, by text or by string resource (shown through [ToastUtils2]).
 */
object ToastUtils {
    /** The toast showing last, cancelled when a page closes. */
    @JvmField
    var currentToast: Toast? = null

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        if (context == null) return
        ToastUtils2.show(context, text, Toast.LENGTH_SHORT, false)
    }

    /** No context, no toast. */
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context != null) showToast(context, text)
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        showResToast(context, resId)
    }

    /** A centred toast of [text] under the icon [iconRes], [iconSizeDp] wide, with [paddingDp] around them. */
    @JvmStatic
    fun show(context: Context, text: CharSequence?, iconRes: Int, iconSizeDp: Int, paddingDp: Int) {
        val density = context.resources.displayMetrics.density
        val padding = (paddingDp * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xCC000000.toInt())
            val size = (iconSizeDp * density).toInt()
            addView(ImageView(context).apply { setImageResource(iconRes) }, LinearLayout.LayoutParams(size, size))
            addView(TextView(context).apply {
                this.text = text
                setTextColor(Color.WHITE)
            })
        }
        @Suppress("DEPRECATION")
        Toast(context.applicationContext).apply {
            view = content
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }

    @JvmStatic
    fun showResToast(context: Context, resId: Int) {
        ToastUtils2.show(context, resId)
    }
}
