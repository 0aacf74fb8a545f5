package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * The tool bubble a [StickerEditView] shows over the picked sticker: it sits just above the
 * sticker (lowered by the page's extra offset). Its edit entry (texts only) edits that sticker;
 * its duration entry, where the layer has one, sets the sticker's time in the video.
 */
class StickerTooltipView(context: Context, private val host: StickerEditView) : LinearLayout(context) {
    var curStickerVm: StickerVm? = null
        private set

    val editView = entry(R.string.media_sdk_sticker_tooltip_edit) { host.onTooltipClick(it) }
    val durationView = entry(R.string.media_sdk_sticker_tooltip_duration) { host.onTooltipDurationClick(it) }

    init {
        visibility = View.GONE
        setBackgroundColor(ContextCompat.getColor(context, R.color.media_sdk_sticker_tooltip_bg))
    }

    private fun entry(text: Int, onClick: (StickerVm) -> Unit): TextView = TextView(context).also { view ->
        view.gravity = Gravity.CENTER
        val padding = androidx.appcompat.c.n(context, 8)
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.setText(text)
        view.setTextColor(ContextCompat.getColor(context, R.color.media_sdk_sticker_tooltip_text))
        view.setOnClickListener { curStickerVm?.let(onClick) }
        addView(view)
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
        editView.visibility = if (vm is TextEditInfo) View.VISIBLE else View.GONE
        durationView.visibility = if (host.hasDurationEntry) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
        val stickerRect = Rect()
        val hostRect = Rect()
        stickerView.getGlobalVisibleRect(stickerRect)
        host.getGlobalVisibleRect(hostRect)
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        x = (stickerRect.centerX() - hostRect.left - measuredWidth / 2).toFloat()
        y = (stickerRect.top - hostRect.top - measuredHeight + (host.toolTipExtraOffsetProvider?.invoke() ?: 0)).toFloat()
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
