package com.dalveren.sz.mediasdk.draftbox.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunCallback
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Offered when the user leaves an edited draft: save it to the draft box, discard the edits, or keep
 * editing. Saving stores the page's job as a draft and reports to [callback]; the [Listener] hears
 * each choice.
 */
class DraftDialog(private val page: EditPageBaseActivity) {

    interface Listener {
        fun onSaveDraft(dialog: Dialog)

        fun onDiscard(dialog: Dialog)

        fun onKeepEditing(dialog: Dialog)
    }

    private var listener: Listener? = null

    var callback: ISSZMediaDraftBoxFunCallback? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Notes the choice a page made with this dialog (1 save, 2 keep editing, 3 discard). */
    fun handleAction(activity: Activity, action: Int) {
        Logger2.i("DraftDialog", "${activity.javaClass.simpleName} draft action $action")
    }

    fun show(activity: Activity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.media_sdk_exit_confirm)
            .setPositiveButton(R.string.media_sdk_draft_save) { d, _ ->
                listener?.onSaveDraft(d as Dialog)
                saveDraft()
            }
            .setNegativeButton(R.string.media_sdk_popup_discard) { d, _ -> listener?.onDiscard(d as Dialog) }
            .setNeutralButton(R.string.media_sdk_draft_keep_editing) { d, _ -> listener?.onKeepEditing(d as Dialog) }
            .show()
    }

    private fun saveDraft() {
        val jobId = page.jobId
        val userId = EditPageManager.getInstance().getComposeEntity(jobId)?.userId
        SSZMediaManager.getInstance().mediaDraftBoxFunction
            .asyncSaveRetakeDraftModel(jobId, userId, page.businessId, callback)
    }
}
