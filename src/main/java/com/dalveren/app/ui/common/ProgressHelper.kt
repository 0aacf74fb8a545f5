package com.dalveren.app.ui.common

import android.app.Activity
import android.app.ProgressDialog

/**
 * A progress dialog over the screen while it waits, with an optional message.
 */
@Suppress("DEPRECATION")
class ProgressHelper(private val activity: Activity) {
    private var dialog: ProgressDialog? = null

    fun show(message: String?) {
        if (activity.isFinishing) {
            return
        }
        val shown = dialog ?: ProgressDialog(activity).also { dialog = it }
        shown.setMessage(message)
        shown.show()
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
