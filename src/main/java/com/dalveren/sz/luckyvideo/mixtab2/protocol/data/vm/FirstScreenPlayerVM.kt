/*
 * Holds the first-screen player settings: autoplay, insert type, bottom tab height, videos, live
 * business data, a FeedStream2 and a load source.
 */
package com.dalveren.sz.luckyvideo.mixtab2.protocol.data.vm

import androidx.annotation.Keep
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos

@Keep
class FirstScreenPlayerVM {
    /**
     * Null means autoplay was never set, which is distinct from false.
     */
    var isAutoPlay: Boolean? = null
    var insertType = 0
    var bottomTabHeight = 0
    var videos: Videos? = null
    var liveBizData: String? = null
    var feedStream: FeedStream2? = null
    /**
     * Starts as an empty string rather than null, unlike the other nullable fields.
     */
    var loadSource: String? = ""
}
