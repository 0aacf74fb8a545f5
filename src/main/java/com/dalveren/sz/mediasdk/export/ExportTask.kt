package com.dalveren.sz.mediasdk.export

import com.dalveren.sz.mediasdk.ui.uti.compress.CompressTask
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import java.io.File

/**
 * Exports a template's timeline, filled with the job's media, to [outputPath] at the given size.
 * A media whose file is gone fails it with -3; the export itself needs the SDK's native export
 * engine, and fails with -1 while that engine is absent.
 */
class ExportTask(
    val jobId: String,
    val templateId: String?,
    val mediaList: List<MediaEditBottomBarEntity>?,
    val outputPath: String,
    val videoWidth: Int,
    val videoHeight: Int,
    val timeline: SSPEditorTimeline,
) : CompressTask() {

    override fun run() {
        if (mediaList.orEmpty().any { it.path.isNullOrEmpty() || !File(it.path).exists() }) {
            listener?.onError(ERROR_FILE_DELETED)
            return
        }
        listener?.onError(ERROR_NO_ENGINE)
    }

    companion object {
        const val ERROR_FILE_DELETED = -3
        const val ERROR_NO_ENGINE = -1
    }
}
