package com.dalveren.sz.mediasdk.coverchoose.ui

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.cover.OverlayThumbnailPreviewView
import com.dalveren.sz.mediasdk.coverchoose.base.CoverViewModel
import com.dalveren.sz.mediasdk.data.AdaptRegion

class CancelClickListener(private val menu: SSZCoverPageMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.getCallback()?.onCancelClick()
    }
}

class SaveClickListener(private val menu: SSZCoverPageMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.getCallback()?.onSaveClick()
    }
}

class AddTextClickListener(private val menu: SSZCoverPageMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.getCallback()?.onAddTextClick()
    }
}

class AddStickerClickListener(private val menu: SSZCoverPageMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.getCallback()?.onAddStickerClick()
    }
}

/** The frame dragged along the film strip picks the cover's place in the video. */
class OverlayDragListener(private val menu: SSZCoverPageMenuContainerView) : OverlayThumbnailPreviewView.OnDragListener {
    override fun onDragDown(percent: Float, index: Int) = onDragging(percent)

    override fun onDragging(percent: Float) {
        (menu.getViewModel() as CoverViewModel?)?.dragPercentage = percent
    }

    override fun onDragUp(percent: Float, index: Int) = onDragging(percent)
}

/** While a text is edited on the cover, the add buttons give way. */
class TextStateObserver(private val menu: SSZCoverPageMenuContainerView) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        val visibility = if (value == true) View.GONE else View.VISIBLE
        menu.addTextLayout.visibility = visibility
        menu.addStickerLayout.visibility = visibility
    }
}

/** The chosen cover frame shows over the player. */
class CoverImageObserver(private val view: SSZCoverPageComposeView) : Observer<Bitmap?> {
    override fun onChanged(value: Bitmap?) = SSZCoverPageComposeView.setCoverBitmap(view.lastCoverView, value)
}

/** The video's size: the stickers are laid out over it. */
class StickerRegionCallback(private val view: SSZCoverPageComposeView) : (Int, Int) -> Unit {
    override fun invoke(mediaWidth: Int, mediaHeight: Int) {
        view.mediaWidth = mediaWidth
        view.mediaHeight = mediaHeight
        view.updateStickerLayout()
    }
}

/** The screen's adapt region: the stickers are laid out in its size. */
class AdaptRegionCallback(private val view: SSZCoverPageComposeView) : (AdaptRegion) -> Unit {
    override fun invoke(region: AdaptRegion) {
        view.uiWidth = region.uiWidth
        view.uiHeight = region.uiHeight
        view.updateStickerLayout()
    }
}

/** Once laid out, the player's area is the UI size the stickers fit in, unless a region gave one. */
class PostLayoutRunnable(private val view: SSZCoverPageComposeView) : Runnable {
    override fun run() {
        if (view.uiWidth <= 0 || view.uiHeight <= 0) {
            view.uiWidth = view.playerContainerRoot.width
            view.uiHeight = view.playerContainerRoot.height
        }
        view.updateStickerLayout()
    }
}
