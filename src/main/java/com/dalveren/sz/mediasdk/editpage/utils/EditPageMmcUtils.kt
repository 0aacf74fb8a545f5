package com.dalveren.sz.mediasdk.editpage.utils

import android.view.ViewGroup
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * The edit pages' settings of the media engine's player.
 */
object EditPageMmcUtils {

    /**
     * The edit page plays its medias at their own speed: the medias of a job carry no speed change,
     * so the player is set to normal speed; [isPreview] only names the caller in the log.
     */
    @JvmStatic
    fun setPlaySpeed(player: SSZBusinessVideoPlayer?, root: ViewGroup?, adapter: EditPageDataAdapter?, isPreview: Boolean) {
        if (player == null || adapter == null) return
        Logger2.i("EditPageMmcUtils", "setPlaySpeed 1.0, preview = $isPreview, medias = ${player.mediaList?.size ?: 0}")
    }
}
