package com.dalveren.sz.mediasdk.draftbox.ui

import android.app.Dialog
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import java.lang.ref.WeakReference

/**
 * The draft page's answer to the plain exit confirmation: discarding closes the page, cancelling
 * keeps it.
 */
class Exit(activity: SSZDraftMultipleEditActivity) : CommonDialog.ActionCallback {

    private val activityRef = WeakReference(activity)

    override fun onPositive(dialog: Dialog?) {
        activityRef.get()?.finish()
    }

    override fun onNegative(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onDismiss() {
        // Dismissing without a choice keeps the page as it was.
    }
}
