/*
 * The export task takes its work from fillQueues: one export engine per new media, with the
 * media's path queued beside it. On completion, the job's multi-image post result keeps only its
 * files of type 1 and then gets one file per album selection. The activity then finishes with a
 * result flagged as changed. On error only a toast is shown; start and cancel do nothing.
 */
package com.dalveren.sz.mediasdk.ui.fragment

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiMediaFile
import com.dalveren.sz.mediasdk.export.MediaEngine
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.ui.uti.ExportTask
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils
import java.util.Queue

/**
 * The multi-photo post's album changed: once the new media are exported, the post's photos become
 * the album's selection in its order (kept photos stay first) and the page closes with the change.
 */
class MultiPhotoExportCallback(
    private val fragment: SSZNewMediaFragment,
    private val newMedia: ArrayList<SSZLocalMedia>,
    private val exportTask: ExportTask,
    private val jobId: String?,
    private val albumSelected: ArrayList<SSZLocalMedia>
) : ExportTask.Callback {
    override fun fillQueues(exportEngineQueue: Queue<MediaEngine>, resultQueue: Queue<String>) {
        for (media in newMedia) {
            // A media with no engine is skipped whole, so the path queue and the engine queue stay
            // the same length and in step.
            val engine = MediaCheckUtils.createExportEngine(media, exportTask, null) ?: continue
            resultQueue.offer(media.path)
            exportEngineQueue.offer(engine)
        }
    }

    override fun onComplete() {
        val result = SSZMediaManager.getInstance().getMultiImagePostResult(jobId)
        if (result != null) {
            val kept = result.files.filter { it.type == 1 }
            result.files.clear()
            result.files.addAll(kept)
            for ((index, media) in albumSelected.withIndex()) {
                // Indexes continue after the kept files: with 2 kept and 3 selected, the new files
                // get 2, 3 and 4.
                result.files.add(MultiMediaFile(originPath = media.path, index = kept.size + index))
            }
        }
        val intent = Intent()
        intent.putExtra("multi_photo_info_change", true)
        intent.putExtra("multi_photo_update_result", true)
        val activity = fragment.activity
        // The post result above is updated even when the activity is gone; only setting the result
        // and finishing are skipped.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun onStart() {}

    override fun onCancel() {}

    override fun onError() {
        fragment.showToast(fragment.getString(com.dalveren.br.R.string.media_sdk_proceeding_failed))
    }
}
