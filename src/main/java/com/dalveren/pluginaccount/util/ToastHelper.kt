package com.dalveren.pluginaccount.util

import android.content.Context
import android.widget.TextView
import android.widget.Toast

/** Shows a short toast of the message, with its icon before the text where one is given. */
object ToastHelper {
    fun showToast(message: String, icon: Int?, context: Context) {
        val text = TextView(context).apply {
            this.text = message
            icon?.let { setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
        }
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            view = text
        }.show()
    }
}
