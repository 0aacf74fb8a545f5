package com.dalveren.sz.mediasdk.coverchoose.ui

import android.graphics.Rect

/**
 * How far the cover page lowers the tool bubble: the cover's sticker layer starts at the frame's
 * top, so a bubble that would rise above the layer is lowered into it.
 */
class ToolTipExtraOffsetProvider(private val container: SSZCoverPagePanelContainerView) : () -> Int {
    override fun invoke(): Int {
        val editView = container.stickerEditView
        val stickerView = editView.stickerTooltipView.curStickerVm?.stickerView ?: return 0
        val stickerRect = Rect()
        val hostRect = Rect()
        stickerView.getGlobalVisibleRect(stickerRect)
        editView.getGlobalVisibleRect(hostRect)
        val bubbleHeight = editView.stickerTooltipView.height.takeIf { it > 0 } ?: editView.stickerTooltipView.measuredHeight
        return maxOf(0, bubbleHeight - (stickerRect.top - hostRect.top))
    }
}
