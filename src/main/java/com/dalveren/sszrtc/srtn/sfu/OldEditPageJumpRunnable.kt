/*
 * Keeps everything needed to open the media edit screen and opens it when run. It logs the draft
 * id, the job id and the draft's model name, then starts the edit activity from the given activity
 * with the edit params and the global config. The draft box model and the draft itself are read
 * only for that log line.
 */
package com.dalveren.sszrtc.srtn.sfu

import android.app.Activity
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaEditActivity
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams

/** Opens a one-media draft in the one-media edit page, [SSZMediaEditActivity]. */
internal class OldEditPageJumpRunnable(
    private val activity: Activity,
    private val params: EditMediaParams,
    private val globalConfig: SSZMediaGlobalConfig,
    private val draftBoxModel: SSZMediaDraftBoxModel,
    private val mediaDraft: SSZMediaDraft,
) : Runnable {
    override fun run() {
        Logger2.debug("OldEditPageJump", "draft ${draftBoxModel.draftId} of job ${params.jobId}, ${mediaDraft.modelName}")
        SSZMediaEditActivity.start(activity, params, globalConfig)
    }
}
