package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import androidx.annotation.Keep

/** The camera magic's game of a post: its info, score and effect type. */
@Keep
class MagicEffectInfo(val gameInfo: String, val score: String, val effectType: Int)
