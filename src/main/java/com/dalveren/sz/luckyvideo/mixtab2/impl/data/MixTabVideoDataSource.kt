package com.dalveren.sz.luckyvideo.mixtab2.impl.data

import com.dalveren.sz.bizcommon.mixtab.livedata.LiveDataDto
import com.dalveren.sz.luckyvideo.common.mixtab.MixData
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos

/** The second mix tab's video data: the tab's feed read as [MixData] and its first video. */
class MixTabVideoDataSource {
    fun convertLiveData(liveDataDto: LiveDataDto): MixData = MixData(liveDataDto.data, null)

    /** The feed's first video with what it plays from; a live feed's has none. */
    fun buildVideos(mixData: MixData): Videos = mixData.videos ?: Videos.createEmpty()
}
