package com.dalveren.sz.mediasdk.music.v3

import com.dalveren.sz.mediasdk.data.MusicInfo

/** The v3 music pages' shared steps: a music tried or used joins the library's recent music. */
class MusicV3Helper private constructor() {

    fun recordUsed(musicInfo: MusicInfo) {
        MusicLibManager.getInstance().addRecent(musicInfo)
    }

    companion object {
        private val instance = MusicV3Helper()

        @JvmStatic
        fun getInstance(): MusicV3Helper = instance
    }
}
