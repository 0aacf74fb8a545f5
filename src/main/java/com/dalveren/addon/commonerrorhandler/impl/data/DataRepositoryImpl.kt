/*
 * Each of the two public calls builds a request body and hands it to send. send asks the lambda
 * for an ApiHolder on every request, builds the URL and enqueues a POST. It returns the Call so
 * that the caller can cancel it later. Results reach done on OkHttp's callback thread, not the
 * main thread, so UI callers must switch threads themselves.
 */
package com.dalveren.addon.commonerrorhandler.impl.data

import com.dalveren.app.network.ApiHolder
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Sends reports to the app's server ([ApiHolder]'s client and base URL): an attachment as a form
 * upload to `api/v4/feedback/upload` (fields `feedback_id`, `file`), the report as JSON to
 * `api/v4/feedback/report`.
 */
class DataRepositoryImpl(private val api: () -> ApiHolder) : DataRepository {

    override fun uploadFile(feedbackId: String, file: File, done: (Boolean) -> Unit): Call {
        // A multipart form with two parts: the feedback id as a plain field and the file streamed
        // as octet-stream under its own name.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("feedback_id", feedbackId)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        return send(UPLOAD_PATH, body, done)
    }

    override fun submitReport(report: Map<String, Any?>, done: (Boolean) -> Unit) {
        send(REPORT_PATH, RequestBody.create(MediaType.parse("application/json"), Gson().toJson(report)), done)
    }

    private fun send(path: String, body: RequestBody, done: (Boolean) -> Unit): Call {
        // Resolved per request, so each request uses whatever holder the lambda gives at that
        // moment.
        val holder = api()
        val call = holder.client.newCall(Request.Builder().url(holder.baseUrl.trimEnd('/') + "/" + path).post(body).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call reports nothing, so an upload replaced by a newer one stays
                // silent.
                if (!call.isCanceled) done(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response body. Only a 2xx status counts as taken.
                done(response.use { it.isSuccessful })
            }
        })
        return call
    }

    companion object {
        const val UPLOAD_PATH = "api/v4/feedback/upload"
        const val REPORT_PATH = "api/v4/feedback/report"
    }
}
