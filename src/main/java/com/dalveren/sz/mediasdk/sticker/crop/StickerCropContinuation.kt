package com.dalveren.sz.mediasdk.sticker.crop

import bolts.Continuation
import bolts.Task
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import org.greenrobot.eventbus.EventBus

/**
 * On the main thread: hands the cropped picture on as the album's pick (the sticker pages and
 * the album take it from the EventBus) and closes the crop page. A failed task closes it only.
 */
class StickerCropContinuation(
    private val model: SSZMediaProductStickerModel?,
    private val activity: SSZMediaStickerCropActivity,
) : Continuation<SSZLocalMedia, Unit> {

    override fun then(task: Task<SSZLocalMedia>) {
        val media = task.result
        if (media == null) {
            MediaLogger.error("StickerCropContinuation", "crop failed", task.error)
        } else {
            MediaLogger.info("StickerCropContinuation", "cropped ${media.path}, product ${model != null}")
            val event = MediaAlbumClickEvent()
            event.localMedia = media
            event.activity = activity
            event.added = true
            EventBus.getDefault().post(event)
        }
        activity.finish()
    }
}
