package com.dalveren.sz.mediasdk.text.loader

import com.dalveren.sz.mediasdk.text.art.ArtTextItem

/**
 * Told when an art text model's package is downloaded and in place, or failed to download. Called on
 * the download's thread.
 */
interface ArtTextLoaderCallback {

    fun onArtItemLoaded(item: ArtTextItem)

    fun onArtItemError(item: ArtTextItem)
}
