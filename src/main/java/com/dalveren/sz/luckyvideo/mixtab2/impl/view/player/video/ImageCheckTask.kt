package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.video

import android.text.TextUtils
import com.dalveren.sz.luckyvideo.common.rn.preload.coldstart.ColdStartCache
import com.dalveren.sz.luckyvideo.common.rn.preload.common.VideoCacheHelper
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData

/** Builds what the first mix-tab video is played from before its page is there. */
class ImageCheckTask private constructor() {

    class PreloadParams(@JvmField val mmsData: MmsData?, @JvmField val source: String?)

    /**
     * The MmsData of the video kept for the cold start when it is this vid's MMS video, else the
     * url; null when there is neither.
     */
    fun buildPreloadParams(url: String?, vid: String?): PreloadParams? {
        val cached = VideoCacheHelper.getVideos(ColdStartCache.INSTANCE.get(""), "")
        if (cached != null && !TextUtils.isEmpty(vid) && vid == cached.vid && cached.isMmsSource) {
            return PreloadParams(cached.videoParam.mmsModel, null)
        }
        if (TextUtils.isEmpty(url)) return null
        return PreloadParams(null, url)
    }

    companion object {
        @JvmStatic
        val instance = ImageCheckTask()
    }
}
