package com.dalveren.sz.mediasdk.productclip

/** The clips a remote preview pages through. */
class MediaList(private val medias: List<SSZMediaRemoteMedia>) {
    val size: Int get() = medias.size

    operator fun get(position: Int): SSZMediaRemoteMedia? = medias.getOrNull(position)
}
