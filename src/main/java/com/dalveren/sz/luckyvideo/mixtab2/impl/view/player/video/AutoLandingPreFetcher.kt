/*
 * Converts a live-data payload into a Videos description through MixTabVideoDataSource and passes
 * it to PrefetchUtil, so the auto-landing video's data is fetched before playback.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.video

import androidx.annotation.Keep

import com.dalveren.sz.bizcommon.logger.Logger
import com.dalveren.sz.bizcommon.mixtab.livedata.LiveDataDto
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.dalveren.sz.luckyvideo.common.utils.PrefetchUtil
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.MixTabVideoDataSource

@Keep
object AutoLandingPreFetcher {

    private val TAG: String = "AutoLandingPreFetcher"

    fun prefetchMixTabAutoLandingVideoData(liveDataDTO: LiveDataDto) {
        try {
            Logger.info(TAG, "prefetchMixTabAutoLandingVideoData.")

            val mixTabVideoDataSource = MixTabVideoDataSource()
            val videos: Videos = mixTabVideoDataSource.buildVideos(mixTabVideoDataSource.convertLiveData(liveDataDTO))
            PrefetchUtil.prefetch(videos)
        } catch (e: Throwable) {
            // Any Throwable from conversion or prefetch, Error subclasses included, is only
            // logged, so it does not reach the caller.
            Logger.error(e, "prefetchMixTabAutoLandingVideoData task error")
        }
    }
}
