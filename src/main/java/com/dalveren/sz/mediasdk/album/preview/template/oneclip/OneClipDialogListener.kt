package com.dalveren.sz.mediasdk.album.preview.template.oneclip

import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener

/**
 * A loading dialog closed by the user: the running one-clip job is cancelled and the dialogs go.
 */
open class DialogListener(private val activity: SSZTemplateOneClipPreviewActivity) : DialogCancelListener {
    override fun onCancel() {
        activity.processingJob?.cancel()
        activity.processingJob = null
        activity.hideLoadingDialogs()
    }
}

/** The same for the processing dialog. */
class OneClipDialogListener(activity: SSZTemplateOneClipPreviewActivity) : DialogListener(activity)
