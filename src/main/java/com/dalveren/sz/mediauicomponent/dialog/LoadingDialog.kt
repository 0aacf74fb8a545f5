package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A simple loading dialog: a spinner and the percentage done; back cancels it.
 */
class LoadingDialog(val activity: Activity) {
    var dialogListener: DialogCancelListener? = null
    /** Told of a cancel that no [dialogListener] takes. */
    var defaultHandler: DialogCancelListener? = null
    private val percent = TextView(activity)
    val progressText: TextView
        get() = percent
    val progressView = ProgressView(activity)
    private var shownPercent = 0
    private val dialog = Dialog(activity).apply {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(activity))
            addView(progressView)
            addView(percent)
        })
        setOnCancelListener { (dialogListener ?: defaultHandler)?.onCancel() }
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

    fun setNotTouchOutside(cancelOnTouchOutside: Boolean) = dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

    fun setLoadingCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)

    fun setLoadingDialogCallback(callback: DialogCancelListener) {
        dialogListener = callback
    }

    /** The percent shown, as the caller last told it. */
    fun onProgressChanged(percent: Int) {
        shownPercent = percent
    }

    /** The progress shown so far (0 to 1), below which a caller may keep the bar from going back. */
    fun minProgress(): Float = shownPercent / 100f

    /** A bar that shows a progress from 0 to 1 at once. */
    class ProgressView(activity: Activity) : ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal) {
        fun setInstantProgress(progress: Float) {
            this.progress = (progress.coerceIn(0f, 1f) * max).toInt()
        }
    }
}
