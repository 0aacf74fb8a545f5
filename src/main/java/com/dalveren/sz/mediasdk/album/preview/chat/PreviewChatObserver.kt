package com.dalveren.sz.mediasdk.album.preview.chat

import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView

/**
 * One observer for several owners, told apart by a case number, as the compiler merges observer
 * lambdas. Case 1: the edit page's GIF sticker state; the edit panel's GIF stickers play while it is
 * true.
 */
class PreviewChatObserver(private val owner: Any, private val case: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (case) {
            1 -> (owner as SSZEditPanelContainerView).stickerContainer.updateGifPlayback(value == true)
        }
    }
}
