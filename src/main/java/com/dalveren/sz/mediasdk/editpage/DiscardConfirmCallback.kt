package com.dalveren.sz.mediasdk.editpage

import android.app.Dialog
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import java.lang.ref.WeakReference

/**
 * The multi-clip edit page's answer to its leave confirmation: discarding drops the template's
 * one-clip video and closes the page, cancelling keeps it.
 */
class DiscardConfirmCallback(activity: SSZMultipleEditActivity) : CommonDialog.ActionCallback {

    private val activityRef = WeakReference(activity)

    override fun onPositive(dialog: Dialog?) {
        activityRef.get()?.let {
            it.viewModel.reportConfirmationPopButtonClick("edit_page_give_up", "discard")
            it.viewModel.deleteTemplateOneClipVideoIfNeeded()
            it.viewModel.onBackExitPage()
            it.finish()
        }
    }

    override fun onNegative(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onDismiss() {
    }
}
