package com.dalveren.sz.luckyvideo.common.utils

import android.text.TextUtils
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel

/** Caches a video's first bytes ahead, with the mix tab's scene's prefetch strategy. */
object PrefetchUtil {
    const val MIX_TAB_SCENE_ID = 12401

    /** Queues the video's load (its MmsData, else its cache url); a video with neither is skipped. */
    @JvmStatic
    fun prefetch(videos: Videos) {
        val mmsData = if (videos.type == Videos.PlayerSource.MMS_DATA.ordinal) videos.mmsData else null
        if (TextUtils.isEmpty(mmsData) && TextUtils.isEmpty(videos.cacheUrl)) return
        PrefetchStrategyManager.getInstance()
            .addVideos(arrayOf(MMSPrefetchVideoModel(MIX_TAB_SCENE_ID, videos.cacheUrl, mmsData, videos.vid)))
    }
}
