package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/** A sticker panel's action by its code (2: the panel closed). */
@Keep
class MediaStickerEvent(val action: Int)
