package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.data.MusicInfo

/** The music picked for a page (request type 1: the take page). */
class MusicResultEvent(@JvmField val requestType: Int, @JvmField val musicInfo: MusicInfo?)
