/*
 * A spinner dialog with a fixed queueing message. Two setters decide whether back and outside taps
 * may cancel it. A cancel calls the listener set by setQueueingDialogCallback.
 */
package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalveren.br.R

/**
 * Shown while a server task waits in its queue: a spinner and a line of text; back cancels it.
 */
class QueueingDialog(activity: Activity) {
    private var callback: DialogCancelListener? = null
    private val dialog = Dialog(activity).apply {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { setText(R.string.media_sdk_queueing) })
        })
        // This runs for a cancel (back or an outside tap), not for dismiss(). With no callback
        // set, the dialog simply closes.
        setOnCancelListener { callback?.onCancel() }
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    /**
     * The flag is passed straight through: true lets an outside tap cancel the dialog.
     */
    fun setNotTouchOutside(cancelOnTouchOutside: Boolean) = dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

    fun setDialogCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)

    fun setQueueingDialogCallback(callback: DialogCancelListener) {
        this.callback = callback
    }
}
