package com.dalveren.sz.mediasdk.image

/** The size bounds an image must meet; a bound of 0 or below is unset. */
data class ImageCheckRequest(
        val minWidth: Int = 0,
        val maxWidth: Int = 0,
        val minHeight: Int = 0,
        val maxHeight: Int = 0
)
