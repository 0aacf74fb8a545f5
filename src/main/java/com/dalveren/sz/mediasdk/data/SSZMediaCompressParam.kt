package com.dalveren.sz.mediasdk.data

/** The media compress settings (asset `media-sdk-compress-config.json`), the Android part as read. */
class SSZMediaCompressParam {
    private var android: Map<String, Any?>? = null

    fun getAndroid(): Map<String, Any?>? = android
}
