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

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.dismiss()
    }
}
