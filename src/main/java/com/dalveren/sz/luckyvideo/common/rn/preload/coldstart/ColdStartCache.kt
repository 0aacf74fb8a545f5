package com.dalveren.sz.luckyvideo.common.rn.preload.coldstart

import android.content.Context
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import java.util.concurrent.ConcurrentHashMap

/**
 * The video the tab shows first at the next start, by key: kept in memory and in the preferences
 * `lucky_video_cold_start_cache`, so that it outlives the process. An entry whose list was fetched
 * more than [MAX_AGE_MS] ago is stale: it is dropped when read.
 */
class ColdStartCache private constructor() {
    private val memory = ConcurrentHashMap<String, Videos>()

    private val prefs by lazy {
        AppContextHolder.get().getSharedPreferences("lucky_video_cold_start_cache", Context.MODE_PRIVATE)
    }

    /** Keeps the video under the key; [writeNow] writes the preferences before returning. */
    fun save(key: String, videos: Videos, writeNow: Boolean) {
        memory[key] = videos
        val editor = prefs.edit().putString(PREFIX + key, JsonUtils.GsonUtils2.toJson(videos))
        if (writeNow) editor.commit() else editor.apply()
    }

    /** The video kept under the key, from memory or else the preferences; null when none or stale. */
    fun get(key: String): Videos? {
        val videos = memory[key] ?: try {
            JsonUtils.GsonUtils2.fromJson(prefs.getString(PREFIX + key, null), Videos::class.java)
        } catch (e: Exception) {
            Logger2.error(e, "cold start cache: unreadable entry $key")
            null
        }
        if (videos != null && System.currentTimeMillis() - videos.fetchListSuccessTime > MAX_AGE_MS) {
            memory.remove(key)
            prefs.edit().remove(PREFIX + key).apply()
            return null
        }
        return videos
    }

    companion object {
        const val MAX_AGE_MS = 24 * 60 * 60 * 1000L
        private const val PREFIX = "videos_"

        @JvmField
        val INSTANCE = ColdStartCache()
    }
}
