/*
 * Defines the integer codes for the two media source modes, normal and stitch.
 */
package com.dalveren.sz.mediasdk.constant

object SSZMediaSourceMode {
    const val MEDIA_SOURCE_MODE_NORMAL = 0

    const val MEDIA_SOURCE_MODE_STITCH = 1
}
