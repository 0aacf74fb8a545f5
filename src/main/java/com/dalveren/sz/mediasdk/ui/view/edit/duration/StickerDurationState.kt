package com.dalveren.sz.mediasdk.ui.view.edit.duration

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/** A job's saved sticker durations: each sticker with its trimmed part of the video. */
class StickerDurationState(
    val id: String,
    val stickerDataList: List<SSZMediaStickerTrimParam>?,
    val stickerVms: List<StickerVm>?
)
