package com.dalveren.video_player.mmcplayer

import com.velviria.player.MMCCore
import com.velviria.player.config.MMCConfigManager

/** The core player's switches that the short-video players read (the core player config, `MMCConfigManager`). */
object MmcPlayerConfig {
    private const val KEY_FAST_PLAYER = "mmc_fast_player_enabled"

    @Volatile
    private var initialized = false

    /** Whether the first mix-tab video's player may be made ahead, off the main thread. */
    @JvmStatic
    val fastPlayerEnabled: Boolean
        get() = MMCConfigManager.getBooleanForKey(KEY_FAST_PLAYER)

    /** Has the core player config follow its changes before a player is made off the main thread (once a context is there). */
    @JvmStatic
    @Synchronized
    fun ensureInitialized() {
        if (initialized || MMCCore.getInstance().context == null) return
        MMCConfigManager.registerListener()
        initialized = true
    }
}
