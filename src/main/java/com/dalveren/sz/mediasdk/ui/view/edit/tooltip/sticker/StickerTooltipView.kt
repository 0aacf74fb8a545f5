package com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The frame drawn round the sticker whose time is being set, in the sticker container over the
 * video: it takes the sticker view's place and size, and shows.
 */
class StickerTooltipView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    /** Frames the sticker's view; a sticker with no view leaves the frame hidden. */
    fun showForSticker(vm: StickerVm) {
        val stickerView = vm.stickerView
        if (stickerView == null) {
            visibility = GONE
            return
        }
        (layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.width = stickerView.width
            it.height = stickerView.height
            it.leftMargin = stickerView.left
            it.topMargin = stickerView.top
            layoutParams = it
        }
        rotation = stickerView.rotation
        scaleX = stickerView.scaleX
        scaleY = stickerView.scaleY
        translationX = stickerView.translationX
        translationY = stickerView.translationY
        visibility = VISIBLE
        bringToFront()
    }

    /** A V2 sticker drawn by the player is framed as its view is. */
    fun showTooltip(vm: StickerVm) = showForSticker(vm)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}
