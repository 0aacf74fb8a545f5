package com.dalveren.sz.mediasdk.ui.view.edit.duration

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The sticker-duration page's result for the edit view of [sessionId]: each sticker's span, and the
 * stickers whose span changed.
 */
class StickerDurationResultEvent(
    @JvmField val sessionId: String?,
    @JvmField val trimParams: List<SSZMediaStickerTrimParam>?,
    @JvmField val changedStickers: List<StickerVm>?,
)
