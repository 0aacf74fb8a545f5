package com.dalveren.sdk.ui

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * The screen's loading indicator: a spinner in a dialog the user cannot cancel.
 */
class LoadingDialog(context: Context) {
    private val dialog by lazy {
        Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }

    /** Whether back or a tap outside closes it; off at first. */
    var cancelable = false
        set(value) {
            field = value
            dialog.setCancelable(value)
        }

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.dismiss()
    }

    fun dismiss() = hide()
}
