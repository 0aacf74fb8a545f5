package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Opens a multiple-edit draft in the draft box's edit page, on the main thread, with the extras that
 * page reads. The page (draftbox/ui/SSZDraftMultipleEditActivity) is named by class name: when it is
 * not in the build, nothing opens.
 */
internal class MultipleEditPageJumpRunnable(
    private val activity: Activity,
    private val entity: SSZEditPageComposeEntity,
    private val globalConfig: SSZMediaGlobalConfig,
    private val draftBoxModel: SSZMediaDraftBoxModel,
    private val mediaDraft: SSZMediaDraft,
) : Runnable {
    override fun run() {
        val intent = Intent().setClassName(activity, EDIT_PAGE)
            .putExtra("userId", mediaDraft.userId)
            .putExtra("jobId", mediaDraft.jobId)
            .putExtra("draft_box_model", draftBoxModel)
            .putExtra("draft_box_dir", mediaDraft.draftDirectory)
            .putExtra("draft_box_entity", entity)
        if (intent.resolveActivity(activity.packageManager) == null) {
            Logger2.warn(TAG, "no draft edit page for job ${globalConfig.jobId}")
            return
        }
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "MultipleEditPageJump"
        private const val EDIT_PAGE = "com.dalveren.sz.mediasdk.draftbox.ui.SSZDraftMultipleEditActivity"
    }
}
