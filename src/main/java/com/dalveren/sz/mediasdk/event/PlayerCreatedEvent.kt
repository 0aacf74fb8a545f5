package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * Posted on the bus when an edit page has made its player (the multi-file pages post it once, from the
 * first page), with the model the player plays.
 */
@Keep
class PlayerCreatedEvent(
    val pageIndex: Int,
    val isReused: Boolean,
    val isMainPlayer: Boolean,
    val player: SSZBusinessVideoPlayer,
    val dataAdapter: EditPageDataAdapter?
)
