/*
 * Shows an image sticker as an ImageView twice the picker's item size in each direction, with the
 * picture fitted inside. When the bound model changes, it labels the view with the model's id and
 * has Glide load the model's url into it.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.framwork.ComponentConfig
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/** The view of an image or GIF sticker: its image, loaded from the sticker's url or file. */
class ImageStickerComponent(config: ComponentConfig) : StickerComponent<StickerVm>(config) {
    override fun createStickerView(): View = ImageView(context).apply {
        // For example, an item size of 60 px gives a 120 × 120 px view.
        val size = context.resources.getDimensionPixelSize(R.dimen.media_sdk_sticker_item_size) * 2
        layoutParams = FrameLayout.LayoutParams(size, size)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    override fun isComponentV2(): Boolean = true

    override fun onVmChanged(model: StickerVm) {
        // A model that is not an ImageStickerVm, or a sticker view that is not an ImageView,
        // leaves the view unchanged.
        val vm = model as? ImageStickerVm ?: return
        val image = stickerView as? ImageView ?: return
        image.contentDescription = vm.id
        // A null or empty url loads nothing, so whatever image the view already holds stays.
        if (!vm.url.isNullOrEmpty() && image.layoutParams is ViewGroup.LayoutParams) {
            Glide.with(image).load(vm.url).into(image)
        }
    }
}
