package com.dalveren.sz.mediasdk.sticker.crop.core

/** How an [com.dalveren.sz.mediasdk.sticker.crop.view.IMGView] takes touches: CLIP moves and scales the picture under the frame. */
enum class CropMode {
    CLIP
}
