/*
 * Fills the compression queues for a preview's export and reacts to the outcome. onFillQueues
 * walks task.mediaList and adds the path and engine of each media that needs compressing in step,
 * so both queues keep the same order and length. Start, cancel and success only log. Failure shows
 * a toast, and onComplete closes the preview with the whole list.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview

import android.content.Context
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.export.MediaEngine
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.ui.uti.ExportTask
import com.dalveren.sz.mediasdk.ui.uti.LowResolutionHelper
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils
import com.dalveren.sz.mediasdk.ui.uti.VideoDurationUtils
import java.util.Queue

/**
 * The preview's export of its selection: media too large to edit are queued for compression;
 * once done the preview closes with the selection.
 */
class ExportCallback(
    private val activity: MediaPreviewBaseActivity,
    private val task: ExportTask,
    private val context: Context,
    private val jobId: String?
) : LowResolutionHelper.Callback {

    override fun onStart() {
        Logger2.info(TAG, "export start, job=$jobId, media=${task.mediaList.size}")
    }

    override fun onCancel() {
        Logger2.info(TAG, "export cancelled, job=$jobId")
    }

    override fun onSuccess() {
        Logger2.info(TAG, "export done, job=$jobId")
    }

    override fun onFillQueues(engineQueue: Queue<MediaEngine>, pathQueue: Queue<String>) {
        for (media in task.mediaList) {
            if (MediaCheckUtils.needsCompress(media)) {
                // A media whose engine can't be made is skipped entirely, so no path enters its
                // queue without a matching engine.
                val engine = VideoDurationUtils.createEngine(media, false, task) ?: continue
                pathQueue.offer(media.path)
                engineQueue.offer(engine)
            }
        }
    }

    override fun onFail() {
        ToastUtils2.show(context, R.string.media_sdk_toast_compress_fail)
    }

    override fun onComplete() {
        activity.finishWithResult(task.mediaList)
    }

    companion object {
        private const val TAG = "ExportCallback"
    }
}
