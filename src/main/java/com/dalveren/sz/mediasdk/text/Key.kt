package com.dalveren.sz.mediasdk.text

/** Sizes of the art text views, in dp. */
object Key {
    const val artTextLineHeight = 16
}
