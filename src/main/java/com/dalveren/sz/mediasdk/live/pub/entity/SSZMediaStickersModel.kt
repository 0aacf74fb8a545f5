package com.dalveren.sz.mediasdk.live.pub.entity

import androidx.annotation.Keep

/** An image sticker: its id, image URL, and 1 when the user uploaded it. */
@Keep
class SSZMediaStickersModel {
    var stickerID: String? = null
    var stickerURL: String? = null
    var isClientUpload: Int = 0
}
