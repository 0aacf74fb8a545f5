package com.dalveren.sz.mediasdk.ui.view.edit.gif

/**
 * The edit page's pool of gif sticker items (the sticker view model's `gifItemPool`); the page asks
 * nothing of it yet.
 */
class GifStickerHelper<T>
