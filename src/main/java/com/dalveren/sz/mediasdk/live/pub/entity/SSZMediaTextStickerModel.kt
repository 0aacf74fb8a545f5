package com.dalveren.sz.mediasdk.live.pub.entity

import androidx.annotation.Keep

/** A text sticker's effect resource: its id, the resource zip's URL and its MD5. */
@Keep
class SSZMediaTextStickerModel {
    var textId: String? = null
    var resourceZipUrl: String? = null
    var md5String: String? = null
}
