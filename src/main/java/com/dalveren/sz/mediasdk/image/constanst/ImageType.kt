/*
 * Type codes for ImageInfo and ImageOutRequest; validType accepts only these three.
 */
package com.dalveren.sz.mediasdk.image.constanst

object ImageType {
    const val UNKNOWN = 0L
    const val PNG = 1L
    const val JPEG = 2L

    @JvmStatic
    fun validType(type: Long): Boolean = type == UNKNOWN || type == PNG || type == JPEG
}
