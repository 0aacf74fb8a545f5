/*
 * Reports the end of one effect text's resource download to its StickerGroup. Completion, error
 * and cancel each mark the sticker finished, so the group's callback still fires when some
 * downloads fail. Only completion first records the unpacked folder and sets the downloaded flag.
 * Start, progress and pause are ignored.
 */
package com.dalveren.sz.mediasdk.sticker.model

import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadListener
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon

/**
 * The download of one effect text's resources: once it ends the sticker is through in its group,
 * with its unpacked folder when the download succeeded.
 */
class StickerDownloadCallback(private val sticker: StickerIcon, private val group: StickerGroup) : DownloadListener {
    override fun onStart(url: String) {}

    override fun onProgress(url: String, currentBytes: Long, totalBytes: Long) {}

    override fun onComplete(url: String, totalBytes: Long) {
        // The folder comes from the cache helper, keyed by this sticker's imageId.
        sticker.resLocalPath = MediaCacheManager.getInstance().cacheHelper.getCacheDir(110, sticker.imageId)
        sticker.resHasDownloaded = true
        // A second report for the same sticker counts once, because the group keeps finished
        // stickers in a set whose equality uses id, url and path.
        group.onStickerReady(sticker)
    }

    override fun onError(url: String, currentBytes: Long, totalBytes: Long, error: Exception) {
        Logger2.error("SSZStickerDownloadModel", "download failed, id: ${sticker.imageId}, url: $url", error)
        // The sticker still counts as finished, with resHasDownloaded left false and resLocalPath
        // untouched.
        group.onStickerReady(sticker)
    }

    override fun onCancel(url: String, currentBytes: Long, totalBytes: Long, e: Exception?) {
        group.onStickerReady(sticker)
    }

    /**
     * A pause does not finish the sticker, so the group keeps waiting for a later callback.
     */
    override fun onPause(url: String, currentBytes: Long, totalBytes: Long) {}
}
