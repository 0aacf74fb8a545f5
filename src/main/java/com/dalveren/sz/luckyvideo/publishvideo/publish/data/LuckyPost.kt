package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import androidx.annotation.Keep
import com.dalveren.sz.publish.data.Post

/** A short-video post, as the publish pages and the background upload keep it. */
@Keep
open class LuckyPost : Post()
