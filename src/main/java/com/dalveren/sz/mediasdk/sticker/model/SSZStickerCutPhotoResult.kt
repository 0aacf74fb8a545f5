package com.dalveren.sz.mediasdk.sticker.model

/** The photo the live host cut for a new upload sticker ([path]), and whether its background was removed. */
class SSZStickerCutPhotoResult(val path: String, val bAfterRemoveBg: Boolean)
