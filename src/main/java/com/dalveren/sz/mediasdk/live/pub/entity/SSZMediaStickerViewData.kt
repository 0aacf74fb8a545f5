package com.dalveren.sz.mediasdk.live.pub.entity

import androidx.annotation.Keep

/**
 * One sticker of the live sticker panel as the live page gets it: its stacking index, its kind
 * (1 plain, 2 GIF, 3 text), where it sits, and the image or text data behind it.
 */
@Keep
class SSZMediaStickerViewData {
    var hierarchyIndex: Int = 0
    var stickerViewType: Int = 0
    var transformData: SSZMediaStickerTransformData? = null
    var stickerModel: SSZMediaStickersModel? = null
    var textStickerModel: SSZMediaTextStickerModel? = null
    var textStickerEditInfo: SSZMediaTextStickerEditInfo? = null
}
