package com.dalveren.sz.luckyvideo.common.utils

import android.net.Uri
import com.dalveren.sz.downloadmanager.DownloadManager
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer
import com.dalveren.sz.mmsplayer.strategy.util.StrategyUtil
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult

/**
 * The video module's server address: the system property luckyvideo.server, else the local
 * server.
 */
object UrlUtils {
    @JvmStatic
    @Volatile
    var baseUrl: String? = null
        private set

    @JvmStatic
    fun initialize() {
        baseUrl = System.getProperty("luckyvideo.server", "http://127.0.0.1:8080/")
    }

    /** A url as the logs show it: without its query. */
    @JvmStatic
    fun toLogString(url: String?): String? = url?.substringBefore('?')

    /**
     * What a video plays from: its MmsData's chosen format (tagged with the MmsData's key), else the
     * given url (its vid the url's last segment); null when neither gives a url.
     */
    @JvmStatic
    fun getUrlResult(mmsData: String?, url: String?): UrlResult? {
        val result = StrategyUtil.generateUrlResult(url, mmsData, 0, null)
        if (result.url.isNullOrEmpty()) return null
        if (result.isFromMMSData) {
            result.mmsTag = MmsData.createMmsData(mmsData!!)?.mms_key
        } else {
            result.vid = Uri.parse(result.url).lastPathSegment
        }
        return result
    }

    /** The bytes of the video the player's load tasks hold (its task `<vid>_<format>`). */
    @JvmStatic
    fun getCacheSize(videos: Videos): Long {
        val url = videos.videoUrl
        if (url.isNullOrEmpty() || MmsPlayerInitializer.appContext == null) return 0
        val vid = if (videos.vid.isNullOrEmpty()) Uri.parse(url).lastPathSegment else videos.vid
        return DownloadManager.getInstance().getFile(vid + "_" + videos.format).length()
    }
}
