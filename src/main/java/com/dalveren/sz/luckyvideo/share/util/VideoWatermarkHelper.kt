package com.dalveren.sz.luckyvideo.share.util

import com.dalveren.sz.luckyvideo.share.ShareCacheManager
import com.dalveren.sz.luckyvideo.share.data.ShareRecord
import com.dalveren.sz.luckyvideo.share.data.ShareVideoData
import com.google.gson.Gson
import java.io.File

/**
 * Readies a post's video for saving or sharing in the share cache: the watermarked video the server
 * made (`watermarkVideoUrl`) when a watermark is asked for and there is one, else the video itself;
 * a video kept before is used again.
 */
class VideoWatermarkHelper {
    /** Told where the readied video lies, or why there is none. */
    interface Callback {
        fun onSuccess(path: String)

        fun onFailure(message: String)
    }

    fun process(data: ShareVideoData, callback: Callback) {
        val watermarked = data.addWatermark && data.watermarkVideoUrl.isNotEmpty()
        val url = if (watermarked) data.watermarkVideoUrl else data.videoUrl
        if (url.isEmpty()) {
            callback.onFailure("no video url")
            return
        }
        val cache = ShareCacheManager().apply { initialize() }
        val key = if (watermarked) data.postId + "_watermark" else data.postId
        val path = cache.getFilePath(key)
        if (cache.readEntityJson(key) != null && File(path).isFile) {
            callback.onSuccess(path)
            return
        }
        if (!ImagePathHelper().download(url, path)) {
            callback.onFailure("download failed")
            return
        }
        cache.saveEntityJson(key, Gson().toJson(ShareRecord(data.postId, url, path, System.currentTimeMillis())))
        callback.onSuccess(path)
    }
}
