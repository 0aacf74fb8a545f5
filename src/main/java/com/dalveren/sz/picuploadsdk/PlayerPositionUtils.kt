package com.dalveren.sz.picuploadsdk

import com.dalveren.sz.player.business.BaseBusinessVideoPlayer

object PlayerPositionUtils {
    /** Whether the position is at the end of the player's media; never without a player or a known length. */
    @JvmStatic
    fun isAtEnd(position: Long, player: BaseBusinessVideoPlayer<*>?): Boolean {
        val duration = player?.duration ?: 0L
        return duration > 0 && position >= duration
    }
}
