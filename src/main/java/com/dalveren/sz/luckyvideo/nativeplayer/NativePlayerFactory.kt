package com.dalveren.sz.luckyvideo.nativeplayer

import android.content.Context
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerStatusData

/** Makes the feed's native players and keeps each, by its player key, until it is released. */
object NativePlayerFactory {
    private val players = HashMap<String?, NativePlayer>()

    @JvmStatic
    fun create(context: Context, key: String?): NativePlayer =
        NativePlayer(context).also { players[key] = it }

    @JvmStatic
    fun release(key: String?, player: NativePlayer) {
        if (players[key] === player) players.remove(key)
        player.release()
    }

    /** The status of the live player of that key, or null when there is none. */
    @JvmStatic
    fun getPlayerStatusData(key: String?): PlayerStatusData? = players[key]?.statusData()
}
