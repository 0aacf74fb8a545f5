package com.dalveren.sz.mediasdk.ui.view.edit.duration

import android.content.Context
import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerComponent2
import com.dalveren.sz.mediasdk.ui.view.edit.gif.GifStickerHelper
import com.dalveren.sz.mediasdk.ui.view.edit.text.StickerTextAdapter

/**
 * The sticker layer of the sticker-duration page: the job's stickers shown over the video while their
 * times are set, with the item pools (text, gif) that their views come from.
 */
open class StickerDurationInstance(context: Context, callback: StickerCallback) : StickerComponent2(context, callback) {

    private var gifStickerHelper: GifStickerHelper<Any>? = null

    /** The pool that the layer's text stickers' items come from. */
    fun registerComponent(adapter: StickerTextAdapter<Any>) = setAdapter(adapter)

    /** The pool that the layer's gif stickers' items come from. */
    fun registerComponent(helper: GifStickerHelper<Any>) {
        gifStickerHelper = helper
    }
}
