package com.dalveren.sz.mediasdk.tryon.model

/**
 * The pictures picked on the current page, first the one in use; the page releases them when it
 * ends.
 */
object TryOnImageRegistry {
    val images = ArrayList<TryOnImage>()

    /** Makes [image] the only picked picture. */
    fun select(image: TryOnImage) {
        images.clear()
        images.add(image)
    }

    fun release() {
        images.clear()
    }
}
