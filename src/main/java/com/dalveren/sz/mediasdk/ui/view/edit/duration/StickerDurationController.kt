package com.dalveren.sz.mediasdk.ui.view.edit.duration

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dalveren.sz.mediasdk.editpage.stickerduration.SSZStickerDurationView
import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerContainer
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The sticker-duration view's sticker layer: the stickers' views go into the view's sticker
 * container, and what happens to them (added, selected) goes back to the view.
 */
class StickerDurationController(context: Context, callback: DurationCallbackProxy) :
    StickerDurationInstance(context, callback) {

    /** The layer's callback: its container is the view's, an added sticker is told to the view. */
    class DurationCallbackProxy(private val viewCallback: DurationViewCallback) : StickerCallback {
        override fun getStickerContainer(): StickerContainer = viewCallback

        override fun onStickerAdded(stickerVm: StickerVm) {
            viewCallback.view.onAddSticker(stickerVm)
        }
    }

    /** The view's sticker container; the stickers are placed but not edited on this page. */
    class DurationViewCallback(val view: SSZStickerDurationView) : StickerContainer {
        override val container: ViewGroup
            get() = view.getItemContainer() ?: view

        override val centerLocation: IntArray
            get() {
                val location = IntArray(2)
                container.getLocationOnScreen(location)
                return intArrayOf(location[0] + container.width / 2, location[1] + container.height / 2)
            }

        override val sourceView: View
            get() = view.sourceView ?: view

        override fun addStickerView(view: View) {
            container.addView(
                view,
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        override fun removeStickerView(view: View, vm: StickerVm?, isRelease: Boolean) {
            container.removeView(view)
        }

        override fun onStickerRemoved(stickerVm: StickerVm?) {}

        override fun onStickerEdit(stickerVm: StickerVm) = view.onClickSticker(stickerVm)

        override fun onStickerSelectionChanged(stickerVm: StickerVm?, isSelected: Boolean) =
            view.onStickerSelected(isSelected, stickerVm)

        override fun setTopLineVisible(topLineViewVisible: Boolean) {}

        override fun setBottomLineVisible(bottomLineViewVisible: Boolean) {}

        override fun setStickerClipEnabled(clipEnabled: Boolean) {
            container.clipChildren = clipEnabled
        }

        override fun isTouchEnabled(): Boolean = true
    }
}
