package com.dalveren.sz.mediauicomponent.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A progress dialog for work that reports no progress of its own: shown from one value, it creeps
 * towards a second until real progress is set.
 */
class FakeProgressDialog(activity: Activity) {
    private val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val dialog = Dialog(activity).apply {
        setCancelable(false)
        setContentView(bar)
    }
    private var creep: ValueAnimator? = null

    /** Told when the user closes the dialog before the work ends. */
    var dialogListener: DialogCancelListener? = null

    fun isShowing(): Boolean = dialog.isShowing

    fun show(from: Float, to: Float) {
        setProgress(from)
        creep = ValueAnimator.ofFloat(from, to).apply {
            duration = 3000
            addUpdateListener { bar.progress = ((it.animatedValue as Float) * 100).toInt() }
            start()
        }
        dialog.show()
    }

    /** Progress from 0 to 1; the creep stops. */
    fun setProgress(progress: Float) {
        creep?.cancel()
        bar.progress = (progress.coerceIn(0f, 1f) * 100).toInt()
    }

    /** Shown where its progress stands, without the creep. */
    fun show() {
        dialog.setOnCancelListener { dialogListener?.onCancel() }
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    /** Back to the start, for the next show. */
    fun reset() {
        creep?.cancel()
        creep = null
        bar.progress = 0
    }
}
