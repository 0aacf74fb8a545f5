package com.dalveren.sz.picuploadsdk

import com.dalveren.sz.player.business.BaseBusinessVideoPlayer

object PlayerTimeUtils {
    /** Whether [time] (ms) lies at or past the end of the player's media; a player that knows no length yet has no end. */
    @JvmStatic
    fun isOutOfDuration(time: Long, player: BaseBusinessVideoPlayer<*>?): Boolean {
        val duration = player?.duration ?: 0L
        return duration > 0 && time >= duration
    }
}
