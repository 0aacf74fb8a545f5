package com.dalveren.app.manager

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity

/**
 * One posted task for several owners, told apart by a case number, as the compiler merges
 * lambdas. Case 10: the edit page's sticker layer shows the job's stickers again, once the video
 * area has its new size. Cases whose owners are not built do nothing.
 */
class TaskRunnable(private val value: Any?, private val owner: Any, private val case: Int) : Runnable {
    override fun run() {
        when (case) {
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val stickers = value as List<StickerCompressEntity>? ?: return
                (owner as StickerPanelHost).restoreStickers(stickers)
            }
        }
    }
}
