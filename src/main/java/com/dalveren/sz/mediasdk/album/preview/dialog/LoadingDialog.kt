package com.dalveren.sz.mediasdk.album.preview.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A non-cancellable spinner over the preview while it works.
 */
class LoadingDialog(activity: Activity) {
    val dialog: Dialog? = Dialog(activity).apply {
        setCancelable(false)
        setContentView(ProgressBar(activity))
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
