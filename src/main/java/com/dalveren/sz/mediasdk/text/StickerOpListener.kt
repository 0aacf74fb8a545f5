package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * Hears what happens to the text stickers of a sticker container (its `opListener`); a page
 * overrides what it acts on, the rest does nothing.
 */
abstract class StickerOpListener {
    /** The selected text changed while the text was being edited. */
    open fun onTextSelectionChanged() {}

    /** A panel over the stickers opened. */
    open fun onPanelOpened() {}

    /** The sticker container began ([flag]) or stopped taking every touch. */
    open fun onForceInterceptChanged(flag: Boolean) {}

    open fun onTextAdded(text: TextEditInfo) {}

    open fun onTextUpdated(text: TextEditInfo) {}

    /** Editing [text] ended (its text may now be empty). */
    open fun onTextEditFinish(text: TextEditInfo) {}

    open fun onTextStickerClick(text: TextEditInfo) {}

    /** The art text's input panel was put away. */
    open fun onAdjustArtTextPosition() {}
}
