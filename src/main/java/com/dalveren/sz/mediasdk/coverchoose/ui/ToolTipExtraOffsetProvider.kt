package com.dalveren.sz.mediasdk.coverchoose.ui

import android.view.ViewGroup

/**
 * The cover page's extra tooltip offset: the top margin by which the page moves the sticker layer
 * down under its player (see `SSZCoverPageComposeView`).
 */
class ToolTipExtraOffsetProvider(private val container: SSZCoverPagePanelContainerView) : () -> Int {
    override fun invoke(): Int =
        (container.stickerEditView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
}
