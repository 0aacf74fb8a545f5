package com.dalveren.luban.api.aptlog

import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.task.TaskFactory
import java.io.File

/**
 * The log-upload module: a report that succeeded asks it for the logs around the event. It makes
 * no tasks of its own: installing it starts its pollers and the replay of saved uploads.
 */
interface AptLogModuleApi : LubanModule {
    fun handleLogTask(source: LogSource, threshold: Int, extra: Map<String, String>?, callback: AptLogFailureCallback?)

    fun fetchLogTaskWithMap(customData: Map<String, String>?, handler: AptLogTaskListHandler)

    fun logReportInit()

    fun reportLogTrackerInfoWithTrackType(trackType: String, stage: String, traceId: String, stageInfo: String, errorInfo: String, sourceBusiness: Int)

    fun uploadLogsWithFilePath(files: List<File>, task: AptLogTask, callback: UploadCallback)

    override fun install() = logReportInit()

    override fun taskFactory(): TaskFactory? = null

    override fun taskFactories(): List<TaskFactory>? = null
}
