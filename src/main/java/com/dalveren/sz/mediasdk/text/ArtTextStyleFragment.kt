package com.dalveren.sz.mediasdk.text

/**
 * The style page (tab 2) of the art text panel.
 */
class ArtTextStyleFragment : ArtTextFragment() {

    fun onFontChanged(fontId: Int) {
        updateFont(fontId)
    }
}
