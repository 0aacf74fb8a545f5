package com.dalveren.sz.luckyvideo

import com.dalveren.sz.bizcommon.logger.Logger2

/** Logs the players' lifecycle steps, with the player's name and the step's cause. */
object PlayerLifecycleLogger {
    private const val TAG = "PlayerLifecycle"

    @JvmStatic
    fun onResume(playerTag: String?, player: Any?, reason: String?) {
        Logger2.info(TAG, "resume $playerTag ($reason) $player")
    }

    @JvmStatic
    fun onPause(playerTag: String?, player: Any?, reason: String?) {
        Logger2.info(TAG, "pause $playerTag ($reason) $player")
    }
}
