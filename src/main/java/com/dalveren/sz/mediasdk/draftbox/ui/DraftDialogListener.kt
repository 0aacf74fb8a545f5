package com.dalveren.sz.mediasdk.draftbox.ui

import android.app.Dialog
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.lang.ref.WeakReference

/**
 * The draft page's answers to the draft dialog: a discard closes the page, keep editing only closes
 * the dialog, and a save waits for [SaveDraftCallback].
 */
class DraftDialogListener(activity: SSZDraftMultipleEditActivity) : DraftDialog.Listener {

    private val activityRef = WeakReference(activity)

    override fun onSaveDraft(dialog: Dialog) {
        Logger2.i("DraftDialogListener", "save draft of " + activityRef.get()?.jobId)
    }

    override fun onDiscard(dialog: Dialog) {
        activityRef.get()?.finish()
    }

    override fun onKeepEditing(dialog: Dialog) {
        dialog.dismiss()
    }
}
