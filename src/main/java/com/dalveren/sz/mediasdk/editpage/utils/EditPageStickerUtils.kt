package com.dalveren.sz.mediasdk.editpage.utils

import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource

/**
 * Turns the edit pages' media entities into what the player and the stickers take.
 */
object EditPageStickerUtils {

    /** The player's source of the media's file; null for no media or a media without a file. */
    @JvmStatic
    fun toMediaSource(entity: SSZEditPageMediaEntity?): MediaSource? {
        val path = entity?.path
        if (path.isNullOrEmpty()) return null
        return MediaSource().apply { url = path }
    }
}
