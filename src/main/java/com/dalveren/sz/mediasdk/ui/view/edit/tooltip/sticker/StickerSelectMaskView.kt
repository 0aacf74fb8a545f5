package com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * A frame over the selected sticker of the live page, in the sticker container: it takes the
 * sticker view's bounds there; a tap on it goes to the callback (which lets the sticker go).
 */
class StickerSelectMaskView(context: Context) : View(context) {
    var selectedSticker: StickerVm? = null
        private set

    private var callBack: (() -> Unit)? = null

    init {
        background = GradientDrawable().apply {
            setStroke((2 * resources.displayMetrics.density).toInt(), Color.WHITE)
        }
        setOnClickListener { callBack?.invoke() }
    }

    fun setSelectMaskContainerCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    fun showSelectMask(stickerVm: StickerVm) {
        val stickerView = stickerVm.stickerView ?: return
        selectedSticker = stickerVm
        val rect = Rect()
        stickerView.getHitRect(rect)
        layoutParams = layoutParams?.apply {
            width = rect.width()
            height = rect.height()
        }
        translationX = rect.left.toFloat()
        translationY = rect.top.toFloat()
        visibility = VISIBLE
        bringToFront()
    }
}
