package com.dalveren.chat.sdk

/** How the chat SDK's image loader fits an image in its view. */
enum class ImageScaleType2 {
    CENTER_CROP
}
