package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The tool bubble a [StickerEditView] shows over the picked sticker: it sits just above the
 * sticker (lowered by the page's extra offset) and a tap on it edits that sticker.
 */
class StickerTooltipView(context: Context, private val host: StickerEditView) : TextView(context) {
    var curStickerVm: StickerVm? = null
        private set

    init {
        visibility = View.GONE
        gravity = Gravity.CENTER
        val padding = androidx.appcompat.c.n(context, 8)
        setPadding(padding, padding / 2, padding, padding / 2)
        setText(R.string.media_sdk_sticker_tooltip_edit)
        setTextColor(ContextCompat.getColor(context, R.color.media_sdk_sticker_tooltip_text))
        setBackgroundColor(ContextCompat.getColor(context, R.color.media_sdk_sticker_tooltip_bg))
        setOnClickListener { curStickerVm?.let { host.onTooltipClick(it) } }
    }

    /** Shown and followed by the tooltip only while a sticker is picked. */
    fun isActive(): Boolean = visibility == View.VISIBLE && curStickerVm != null

    fun show(vm: StickerVm?) = showAtSticker(vm)

    /** A null sticker or one without a view hides the bubble. */
    fun showAtSticker(vm: StickerVm?) {
        val stickerView = vm?.stickerView
        if (stickerView == null) {
            hide()
            return
        }
        curStickerVm = vm
        visibility = View.VISIBLE
        val stickerRect = Rect()
        val hostRect = Rect()
        stickerView.getGlobalVisibleRect(stickerRect)
        host.getGlobalVisibleRect(hostRect)
        if (width == 0) {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        val bubbleWidth = if (width > 0) width else measuredWidth
        val bubbleHeight = if (height > 0) height else measuredHeight
        x = (stickerRect.centerX() - hostRect.left - bubbleWidth / 2).toFloat()
        y = (stickerRect.top - hostRect.top - bubbleHeight + (host.toolTipExtraOffsetProvider?.invoke() ?: 0)).toFloat()
        bringToFront()
    }

    /** The impression is reported once with the page's ids when [isReport] is true. */
    fun showAtStickerWithReport(vm: StickerVm?, isReport: Boolean, jobId: String?, subPageName: String?) {
        showAtSticker(vm)
        if (isReport && vm != null) {
            host.onTooltipReported(vm)
            MediaLogger.info("SSZStickerEditView", "tooltip impression : jobId = $jobId ; subPageName = $subPageName ; sticker = ${vm.objectId}")
        }
    }

    fun hide() {
        visibility = View.GONE
        curStickerVm = null
    }
}
