/*
 * Sends the try-on task requests for one job to the fitting-room server and reads the "data"
 * object of each answer into the given bean type. Every request adds the job id as a query
 * parameter. The server base is read from the system property on each request, so a change to it
 * applies to the next request. Requests from every instance share one background thread and run in
 * the order they were made. Create, poll and change-flow answers are posted to the main thread,
 * and success there simply means a bean came back.
 */
package com.dalveren.sz.mediasdk.fittingroom.viewmodel

import android.os.Handler
import android.os.Looper
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCancel
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomChangeFlow
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreate
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.Executors

/**
 * The try-on tasks of a job on the fitting-room server, whose address is the system property
 * [URL_SETTING]: `POST task/create`, `GET task/get?task_id=..`, `POST task/cancel` and
 * `POST task/change_flow`, each answered as `{"data":{..}}`. Requests go one after another on the
 * client's own thread, and the callbacks are told on the main thread.
 */
class FittingRoomTaskClient(val jobId: String) {

    interface TaskCallback {
        fun onChangeFlow(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?)
        fun onCreateTryonTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?)
        fun onGetTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskData?)
    }

    fun createTask(taskCreate: SSZMediaFittingRoomTaskCreate, callback: TaskCallback) = executor.execute {
        val data = post("task/create", gson.toJson(taskCreate), SSZMediaFittingRoomTaskCreateData::class.java)
        // Success is true exactly when data is non-null; the data itself is passed along either
        // way.
        main.post { callback.onCreateTryonTaskResult(data != null, data) }
    }

    fun getTask(taskId: String, callback: TaskCallback) = executor.execute {
        // The task id query parameter is added next to the job id that url() appends.
        val url = url("task/get").newBuilder().addQueryParameter("task_id", taskId).build()
        val data = call(Request.Builder().url(url).build(), SSZMediaFittingRoomTaskData::class.java)
        main.post { callback.onGetTaskResult(data != null, data) }
    }

    fun cancelTask(taskId: String, callback: TaskCallback) = executor.execute {
        val cancel = SSZMediaFittingRoomCancel()
        cancel.taskId = taskId
        post("task/cancel", gson.toJson(cancel), SSZMediaFittingRoomTaskCreateData::class.java)
    }

    fun changeFlow(taskId: String, height: Int, weight: Int, gender: Int, callback: TaskCallback) = executor.execute {
        val flow = SSZMediaFittingRoomChangeFlow()
        flow.originTaskId = taskId
        flow.height = height
        flow.weight = weight
        flow.gender = gender
        val data = post("task/change_flow", gson.toJson(flow), SSZMediaFittingRoomTaskCreateData::class.java)
        main.post { callback.onChangeFlow(data != null, data) }
    }

    private fun <T> post(path: String, json: String, type: Class<T>): T? {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        return call(Request.Builder().url(url(path)).post(body).build(), type)
    }

    /**
     * This returns null for a non-2xx status, an empty body, an answer with no "data" key, or any
     * exception along the way (which is logged). All of these reach the callback as a failure.
     */
    private fun <T> call(request: Request, type: Class<T>): T? = try {
        client.newCall(request).execute().use { response ->
            val text = response.body()?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) null
            else JsonParser.parseString(text).asJsonObject.get("data")?.let { gson.fromJson(it, type) }
        }
    } catch (e: Exception) {
        MediaLogger.error(TAG, "${request.url()} failed", e)
        null
    }

    private fun url(path: String): HttpUrl {
        val base = System.getProperty(URL_SETTING, "http://localhost/api/fitting_room/").trimEnd('/')
        // The job id is appended after the path, so a request also carrying a task id has both
        // parameters.
        return HttpUrl.parse("$base/$path")!!.newBuilder().addQueryParameter("job_id", jobId).build()
    }

    companion object {
        private const val TAG = "FittingRoomTaskClient"
        const val URL_SETTING = "mediasdk.fittingroom.url"
        private val client = OkHttpClient()
        private val gson = Gson()
        /**
         * The executor, HTTP client, Gson and main-thread handler belong to the companion, so
         * every client instance shares them and requests across jobs are handled one at a time.
         */
        private val executor = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())

        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
