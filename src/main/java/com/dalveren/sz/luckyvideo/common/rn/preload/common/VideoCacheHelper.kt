package com.dalveren.sz.luckyvideo.common.rn.preload.common

import android.text.TextUtils
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.mmsplayer.strategy.util.StrategyUtil
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData
import com.google.gson.JsonArray
import com.google.gson.JsonElement

/** Turns a cached video's stored fields back into what it plays from ([VideoParam], not stored). */
object VideoCacheHelper {
    /**
     * The video with its play parameters resolved: an MMS video (type 1) from its MmsData, else
     * its cache url; null stays null.
     */
    @JvmStatic
    fun getVideos(videos: Videos?, key: String?): Videos? {
        if (videos == null) return null
        val param = VideoParam()
        if (videos.type == Videos.PlayerSource.MMS_DATA.ordinal && !TextUtils.isEmpty(videos.mmsData)) {
            param.mmsModel = MmsData.createMmsData(videos.mmsData)
            param.mmsUrl = StrategyUtil.generateUrlResult(null, videos.mmsData, 0, videos.vid).url
        } else {
            param.url = videos.cacheUrl
        }
        videos.videoParam = param
        Logger2.info("VideoCacheHelper", "videos of '$key': $param")
        return videos
    }

    @JvmStatic
    fun toJsonString(value: Any?): String = JsonUtils.gson.toJson(value)

    /**
     * Keeps the video list (a JSON array) on the videos and what its first video plays from: its
     * `mms_data` (an MMS video), else its `cache_url`; then resolves it as [getVideos] does.
     */
    @JvmStatic
    fun setVideoData(videos: Videos, videosJson: String?, key: String?) {
        val list = try {
            JsonUtils.gson.fromJson(videosJson, JsonArray::class.java)
        } catch (e: Exception) {
            Logger2.error(e, "video list $videosJson")
            null
        } ?: JsonArray()
        videos.videos = list
        val first = list.firstOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
        if (first != null) {
            val mmsData = text(first.get("mms_data"))
            if (!TextUtils.isEmpty(mmsData)) {
                videos.type = Videos.PlayerSource.MMS_DATA.ordinal
                videos.mmsData = mmsData
                videos.cacheUrl = ""
            } else {
                videos.type = Videos.PlayerSource.URL.ordinal
                videos.cacheUrl = text(first.get("cache_url"))
                videos.mmsData = ""
            }
            text(first.get("vid"))?.let { videos.vid = it }
        }
        getVideos(videos, key)
    }

    private fun text(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        element.isJsonPrimitive -> element.asString
        else -> element.toString()
    }
}
