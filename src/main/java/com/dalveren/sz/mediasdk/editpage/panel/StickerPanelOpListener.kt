package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.text.StickerOpListener

/**
 * The edit panel's listener on its sticker host: a panel opened over the stickers brings the menu
 * back and ends the forced interception that text editing set.
 */
class StickerPanelOpListener(private val container: SSZEditPanelContainerView) : StickerOpListener() {
    override fun onPanelOpened() {
        container.getViewModel()?.showMenuContainer()
        container.stickerContainer.container.setForceIntercept(false)
    }
}
