/*
 * Builds an ExportTask from its arguments and returns it typed only as CompressTask, so callers
 * never need the export class itself.
 */
package com.dalveren.sz.mediasdk.export.factory

import com.dalveren.sz.mediasdk.export.ExportTask
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressTask
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.sspeditor.SSPEditorTimeline

/** Makes the task that exports a template's timeline. */
object ExportTaskFactory {
    /**
     * Each call makes a new task and checks nothing here; a missing media file or the absent
     * engine is reported only when the task runs.
     */
    fun create(
        jobId: String,
        templateId: String?,
        mediaList: List<MediaEditBottomBarEntity>?,
        outputPath: String,
        videoWidth: Int,
        videoHeight: Int,
        timeline: SSPEditorTimeline,
    ): CompressTask = ExportTask(jobId, templateId, mediaList, outputPath, videoWidth, videoHeight, timeline)
}
