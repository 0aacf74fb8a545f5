package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.content.Context
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper

/**
 * The edit panel's sticker layer, a sticker container wrapper with the page's sticker view model
 * (only what the wrapper reads; the sticker edit view group writes the layer in full).
 */
abstract class StickerPanelHost(context: Context) : SSZStickerContainerWrapper(context) {
    abstract val viewModel: SSZStickerViewModel
}
