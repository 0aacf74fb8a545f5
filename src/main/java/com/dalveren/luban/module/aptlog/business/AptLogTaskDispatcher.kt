package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.api.aptlog.AptLogTaskListHandler
import com.dalveren.luban.api.aptlog.TaskStatus
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.utils.app.AppUtils
import com.google.gson.Gson
import java.io.File
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Talks to the log server: pulls the tasks for this app ({"tasks": [...]}) and uploads log files,
 * at the records' addresses (or at the setting luban.report.url, a system property, when it is given).
 */
object AptLogTaskDispatcher {
    private const val TAG = "AptLogTaskDispatcher"
    private val client by lazy { OkHttpClient() }

    private class TaskList(val tasks: List<AptLogTask>? = null)

    private fun url(data: ReportableData): String = System.getProperty("luban.report.url") ?: data.reportUrl()

    /** Hands the pulled tasks of platform "apms", fetched, to the handler; nothing when none came. */
    @JvmStatic
    fun dispatchTo(handler: AptLogTaskListHandler) {
        val query = mapOf("platform" to "apms", "app_version" to AppUtils.instance.appVersion(), "device_id" to AppUtils.instance.deviceId())
        val tasks = try {
            client.newCall(Request.Builder().url(url(PullConfigInfo(query))).get().build()).execute().use {
                if (it.isSuccessful) Gson().fromJson(it.body()?.string(), TaskList::class.java)?.tasks else null
            }
        } catch (t: Throwable) {
            LLog.e(TAG, "pull tasks failed", t)
            null
        }
        val fetched = tasks.orEmpty().filter { "apms" == it.platform }.onEach { it.status = TaskStatus.FETCHED }
        if (fetched.isNotEmpty()) handler.onTasks(fetched)
    }

    /** Uploads each file, named with the task and its data, and tells which went through. */
    @JvmStatic
    fun uploadLogs(files: List<File>, task: AptLogTask, callback: UploadCallback) {
        val address = url(UploadFileInfo())
        val result = LinkedHashMap<File, Boolean>()
        for (file in files) {
            result[file] = try {
                val builder = HttpUrl.get(address).newBuilder()
                    .addQueryParameter("task_id", task.taskId)
                    .addQueryParameter("source", task.source?.name ?: "")
                    .addQueryParameter("file_name", file.name)
                task.customData?.forEach { (k, v) -> builder.addQueryParameter(k, v) }
                val body = RequestBody.create(MediaType.get("application/octet-stream"), file)
                client.newCall(Request.Builder().url(builder.build()).post(body).build()).execute().use { it.isSuccessful }
            } catch (t: Throwable) {
                LLog.e(TAG, "upload ${file.name} failed", t)
                false
            }
        }
        callback.onFinished(result)
    }
}
