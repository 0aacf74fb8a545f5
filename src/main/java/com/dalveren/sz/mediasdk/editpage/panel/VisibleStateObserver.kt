package com.dalveren.sz.mediasdk.editpage.panel

import androidx.lifecycle.Observer

/**
 * The page's visible state for a base panel container: 4 opens the text panel, 5 the sticker
 * panel (as on the edit panel); other states are the menu's or other panels'.
 */
class VisibleStateObserver(private val container: SSZBasePanelContainerView<*>) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        when (value) {
            4 -> container.showTextPanel()
            5 -> container.showStickerPanel()
        }
    }
}
