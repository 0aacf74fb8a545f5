package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.data.MusicInfo

/** A music page's result, by the code it was asked with (1 the take page, 2 the one-media edit page): the music, and whether it was applied. */
class MusicResultEvent(@JvmField val requestCode: Int, @JvmField val musicInfo: MusicInfo?, @JvmField val applied: Boolean)
