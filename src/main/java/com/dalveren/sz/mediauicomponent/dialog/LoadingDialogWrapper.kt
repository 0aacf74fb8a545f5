package com.dalveren.sz.mediauicomponent.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A modal spinner with a message line under it, for pages that wait on work they started.
 */
class LoadingDialogWrapper(val context: Context) {
    val messageView: TextView? = TextView(context)
    val dialog: Dialog? = Dialog(context).apply {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(context))
            addView(messageView)
        })
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        if (dialog?.isShowing == true) dialog.dismiss()
    }
}
