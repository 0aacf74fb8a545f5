package com.dalveren.sz.mediasdk.mediautils.utils

/** The media SDK's process-wide flags: whether a take page session is active. */
object MediaSdkFlags {
    @JvmField
    var isActive = false
}
