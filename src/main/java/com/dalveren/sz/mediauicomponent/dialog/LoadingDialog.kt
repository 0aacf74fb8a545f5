package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A simple loading dialog: a spinner and the percentage done; back cancels it.
 */
class LoadingDialog(activity: Activity) {
    var dialogListener: DialogCancelListener? = null
    private val percent = TextView(activity)
    private val dialog = Dialog(activity).apply {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(activity))
            addView(percent)
        })
        setOnCancelListener { dialogListener?.onCancel() }
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun show() {
        setProgress(0f)
        dialog.show()
    }

    /** Progress from 0 to 1. */
    fun setProgress(progress: Float) {
        percent.text = "${(progress.coerceIn(0f, 1f) * 100).toInt()}%"
    }

    fun dismiss() = dialog.dismiss()
}
