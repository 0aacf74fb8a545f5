package com.dalveren

import com.dalveren.sz.player.api.PlayerType

/**
 * The live players' configuration: which player SDK a business plays its streams with.
 */
class PlayerConfig private constructor() {
    val settings = Settings()

    class Settings {
        /** The player of the business id: MMC, the app's own player, for every business. */
        fun getPlayerType(bizId: Int): PlayerType = PlayerType.MMC
    }

    companion object {
        @JvmStatic
        val instance = PlayerConfig()
    }
}
