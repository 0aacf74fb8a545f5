package com.dalveren.sz.luckyvideo.common.rn.preload.common

import android.text.TextUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.mmsplayer.strategy.util.StrategyUtil
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData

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
}
