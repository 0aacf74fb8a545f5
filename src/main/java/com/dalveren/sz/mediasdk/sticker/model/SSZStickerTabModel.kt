package com.dalveren.sz.mediasdk.sticker.model

import androidx.annotation.Keep

/** A tab of the sticker picker as the sticker server lists it: its id, name and place. */
@Keep
class SSZStickerTabModel {
    var id: Long = 0
    var name: String = ""
    var position: Int = 0
}
