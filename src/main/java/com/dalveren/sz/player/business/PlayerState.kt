package com.dalveren.sz.player.business

import com.airbnb.lottie.animation.content.b

/**
 * How a business player takes over the shared player on attach: what another instance was
 * playing is stopped, and when the shared player still held this player's media, it goes back to
 * the position this player paused at.
 */
object PlayerState {

    fun beforeAttach(player: BaseBusinessVideoPlayer<*>) {
        player.stopPlayback()
    }

    fun afterAttach(player: BaseBusinessVideoPlayer<*>, previous: b) {
        val url = player.mediaList?.firstOrNull()?.url
        if (url != null && url == previous.source?.url && player.pausedPosition > 0) {
            player.seekTo(player.pausedPosition, true)
        }
    }
}
