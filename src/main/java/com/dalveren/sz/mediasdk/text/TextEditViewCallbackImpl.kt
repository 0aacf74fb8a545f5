package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditView

/**
 * Hands a sticker container wrapper's text editor results back to the wrapper: the edited text
 * ends its edit (a text the wrapper's stickers do not hold yet is a new one), and the editor's
 * focus is the wrapper's edit state.
 */
class TextEditViewCallbackImpl(private val wrapper: SSZStickerContainerWrapper) : TextEditView.TextEditCallback {
    override fun getKey(): String = "TextEditViewCallbackImpl"

    override fun onSaveText(newInfo: TextEditInfo?, isEmptyText: Boolean, hasEdited: Boolean) {
        finish(newInfo, hasEdited)
    }

    override fun onDismiss(newInfo: TextEditInfo?, isEmptyText: Boolean, hasEdited: Boolean) {
        finish(newInfo, hasEdited)
    }

    override fun onHighlightChanged() {}

    override fun onFocusChanged(hasFocus: Boolean) {
        wrapper.onEditStateChanged(hasFocus)
    }

    private fun finish(newInfo: TextEditInfo?, hasEdited: Boolean) {
        newInfo ?: return
        wrapper.onTextEditFinished(newInfo, wrapper.stickerInstance.findSticker(newInfo) == null, hasEdited)
    }
}
