/*
 * Stand-in for an obfuscated callback class of the product's build (no published library holds
 * com.google.android.exoplayer2.x0): a page's callback, chosen by its type. 12: a tap on a template
 * slot in the template preview's strip selects the slot, plays from its start and is tracked. 13: the
 * user closed the take page's filter panel, which the tool panel then hides.
 */
package com.google.android.exoplayer2

import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaTemplatePreviewBottomBarView

class x0(private val target: Any, private val type: Int) : MediaTemplatePreviewBottomBarView.OnBottomEventCallBack,
    com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase.DismissListener {

    override fun onDismiss() {
        if (type == 13) (target as com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel).togglePanel(1006, false)
    }

    override fun onMediaClick(position: Int, entity: MediaEditBottomBarEntity) {
        if (type != 12) return
        val page = target as SSZSspTemplatePreviewActivity
        page.updateBottomBarIndex(position)
        // The player's property 108: each slot's start in the template, in ms.
        val starts = page.player?.getProperty(108) as? List<*>
        val start = (starts?.getOrNull(position) as? Number)?.toLong()
        if (start != null) page.player?.seekTo(start, true)
        page.viewModel.trackTemplatePreviewPageMediaClick(entity, position)
        page.viewModel.trackMediaTemplatePreviewTemplateMediaClick(position)
    }
}
