package com.dalveren.sz.mediasdk.ui.view.edit.text

/**
 * The edit page's pool of text sticker items (the sticker view model's `textItemPool`, the
 * adapter a sticker container wrapper gives its sticker layer); the page asks nothing of it yet
 * beyond the two switches it is made with.
 */
class StickerTextAdapter<T>(val softwareLayer: Boolean = false, val editable: Boolean = false)
