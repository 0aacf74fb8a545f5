package com.dalveren.sz.luckyvideo.nativeplayer

/** The native players of the open feed pages, by page id. */
object NativePlayerRegistry {
    private val players = HashMap<String?, NativePlayer>()

    @JvmStatic
    fun register(pageId: String?, player: NativePlayer) {
        players.put(pageId, player)?.takeIf { it !== player }?.release()
    }

    /** The page's player when it plays the item of that id (any item when no id is given). */
    @JvmStatic
    fun get(pageId: String?, playerId: String?): NativePlayer? {
        val player = players[pageId] ?: return null
        return if (playerId == null || playerId == player.data?.mediaId) player else null
    }

    @JvmStatic
    fun unregister(pageId: String?) {
        players.remove(pageId)
    }
}
