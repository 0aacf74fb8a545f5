package com.dalveren.sz.mediasdk.image.bean

/** The image engine's run config; fromType picks the strategies registered for the caller. */
data class ImageConfig(val fromType: Int = 0)
