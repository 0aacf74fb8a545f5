package com.dalveren.sz.luckyvideo.common.mixtab.preload.bubbletext

import android.app.Activity
import com.dalveren.sz.bizcommon.logger.Logger2

/** The way from a React page into the video editor of the media SDK's creation pages. */
object PreloadCacheBase {
    /** The creation pages are not part of this build: the page is asked for and nothing opens. */
    @JvmStatic
    fun jumpToVideoEdit(param: String?, activity: Activity?) {
        Logger2.info("PreloadCacheBase", "jumpToVideoEdit $param: no video editor for $activity")
    }
}
