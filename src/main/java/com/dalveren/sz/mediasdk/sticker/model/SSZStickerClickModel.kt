package com.dalveren.sz.mediasdk.sticker.model

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon

/** A sticker tapped in the picker, with its place in its tab and the size of its picture. */
class SSZStickerClickModel(
    val stickerIcon: StickerIcon,
    val index: Int,
    val width: Int,
    val height: Int,
)
