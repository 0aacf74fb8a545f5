package com.dalveren.sz.mediasdk.sticker

/** The images of stickers the user removed from the upload tab. */
object StickerCancelRecorder {
    @JvmField
    val sCancelList: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
}
