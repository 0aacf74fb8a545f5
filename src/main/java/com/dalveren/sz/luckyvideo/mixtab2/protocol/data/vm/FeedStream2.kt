package com.dalveren.sz.luckyvideo.mixtab2.protocol.data.vm

import androidx.annotation.Keep

/** The kind of feed the second mix tab's first screen opens on (FirstScreenPlayerVM.feedStream). */
@Keep
enum class FeedStream2 {
    VIDEO,
    LIVE
}
