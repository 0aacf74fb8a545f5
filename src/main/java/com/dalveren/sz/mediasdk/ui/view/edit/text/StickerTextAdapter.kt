package com.dalveren.sz.mediasdk.ui.view.edit.text

/**
 * The edit page's pool of text sticker items (the sticker view model's `textItemPool`); the page asks
 * nothing of it yet.
 */
class StickerTextAdapter<T>
