package com.dalveren.sz.mediasdk.editpage.panel

import androidx.lifecycle.Observer

/** The page's `stickerGifState`: the panel's GIF stickers play while it is true. */
class StickerGifStateObserver(private val container: SSZBasePanelContainerView<*>) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        container.stickerEditView.updateGifPlayback(value == true)
    }
}
