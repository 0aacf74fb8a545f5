/*
 * Looks up colors, drawables and strings by resource id through ConfigCenter, reads the screen
 * width, and shows a short toast whose custom view puts an icon above centred text.
 */
package com.dalveren.chat.sdk.ui.util

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import me.lwn.library.globalcontext.a
import com.dalveren.szconfigurationcenter.ConfigCenter

/** The chat SDK's resource look-ups, through the app's configuration center. */
object UiUtils2 {
    @JvmStatic
    fun getColor(resId: Int): Int = ConfigCenter.getColor(resId)

    @JvmStatic
    fun color(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ConfigCenter.getDrawable(resId)

    /**
     * Reads the system Resources' display metrics rather than any activity's, in pixels.
     */
    @JvmStatic
    fun getScreenWidth(): Int = android.content.res.Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getString(resId: Int): String = ConfigCenter.getString(resId)

    /** Shows a short toast with the icon above the message. */
    @JvmStatic
    fun showToast(message: String, iconResId: Int) {
        // The !! throws a NullPointerException if a.a() returns null, before any view is built.
        val context = a.a()!!
        val text = TextView(context).apply {
            this.text = message
            gravity = Gravity.CENTER
            // The icon goes in the top slot so it sits above the text; each 0 leaves that side
            // empty.
            setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0)
        }
        @Suppress("DEPRECATION")
        Toast(context).apply {
            view = text
            duration = Toast.LENGTH_SHORT
            show()
        }
    }
}
