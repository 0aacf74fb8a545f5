package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanThreads
import com.google.gson.Gson
import java.io.File
import java.util.UUID

/** The log module's tracking: its events are reported as task status records. */
object AptLogBusiness {
    enum class ErrorCode(val code: Int) {
        UNKNOWN_ERROR(-1)
    }

    /** One key per task and set of files. */
    @JvmStatic
    fun buildFileKey(task: AptLogTask, files: List<File>): String =
        UUID.nameUUIDFromBytes((task.taskId + files.joinToString(",") { it.name }).toByteArray()).toString()

    @JvmStatic
    fun post(event: Any) {
        val info = TaskStatusInfo(Gson().toJson(event))
        LubanThreads.launch(LubanDispatchers.io) { HttpReporter.report(info) }
    }
}
