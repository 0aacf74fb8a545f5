/*
 * Runs as one publish step and blocks the calling thread. It posts the post's video ids and urls,
 * its share app id and its content as JSON, then keeps the parsed answer on context.shareResult
 * for ShareResultTask to read. The step passes only when the call succeeded and returned a JSON
 * object whose code is 0 or absent.
 */
package com.dalveren.sz.publish.task

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.publish.data.TaskContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Creates the share of the post's uploaded video on the video module's server (`luckyvideo.server`,
 * `POST api/v1/share/create`) and keeps the server's answer on the task context.
 */
class CreateShareTask : BaseTask<TaskContext>() {
    override fun run(context: TaskContext): Boolean {
        val post = context.post
        val video = post.getVideo()
        // Without an uploaded video url there is nothing to share, so no request is made.
        if (video == null || video.videoUrl.isEmpty()) {
            Logger2.info(TAG, "post ${post.id} has no uploaded video")
            return false
        }
        val body = JsonObject()
        body.addProperty("post_id", post.id)
        body.addProperty("video_id", video.videoID)
        body.addProperty("video_url", video.videoUrl)
        body.addProperty("cover_url", video.coverUrl)
        body.addProperty("share_app_id", post.shareAppID)
        body.addProperty("content", post.content)
        if (UrlUtils.baseUrl == null) UrlUtils.initialize()
        // trimEnd drops trailing slashes, so a base ending in "/" still gives a single slash
        // before api/v1/share/create.
        val request = Request.Builder().url(UrlUtils.baseUrl!!.trimEnd('/') + "/api/v1/share/create")
            .post(RequestBody.create(JSON, body.toString())).build()
        return try {
            client.newCall(request).execute().use { response ->
                val text = response.body()?.string()
                if (!response.isSuccessful || text.isNullOrEmpty()) {
                    Logger2.info(TAG, "share of ${post.id} refused: ${response.code()}")
                    return false
                }
                // A body that is not a JSON object throws here and lands in the catch as a failed
                // step.
                val answer = JsonParser.parseString(text).asJsonObject
                // Kept before the code check, so an answer with a code other than 0 still stays on
                // the context.
                context.shareResult = answer
                (answer.get("code")?.asInt ?: 0) == 0
            }
        } catch (e: Exception) {
            Logger2.error(e, "share of ${post.id}")
            false
        }
    }

    companion object {
        private const val TAG = "CreateShareTask"
        private val JSON = MediaType.get("application/json")
        private val client = OkHttpClient()
    }
}
