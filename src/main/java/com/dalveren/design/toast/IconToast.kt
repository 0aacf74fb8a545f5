/*
 * Shows a short toast whose custom view is a centred TextView with the icon drawn above the text,
 * built on the application context each time show is called.
 */
package com.dalveren.design.toast

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.dalveren.app.application.ShopeeApplication

/** A short toast of a text under an icon, over the app's screens. */
class IconToast(private val text: String, private val iconRes: Int) {

    fun show() {
        val context = ShopeeApplication.get()
        val view = TextView(context).apply {
            text = this@IconToast.text
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
        }
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            // Setting a custom toast view is deprecated on the platform, hence the suppression.
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}
