package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel

/**
 * The art text page's side of [TextModelsCallback]: the repository's list (null when it failed to load).
 */
interface ArtTextRepositoryCallback : TextModelsCallback {

    fun onArtTextListLoaded(list: List<SSZMediaArtTextModel>?)

    override fun onTextModelsChanged(list: List<SSZMediaArtTextModel>?) {
        onArtTextListLoaded(list)
    }
}
