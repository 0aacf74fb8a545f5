/*
 * Sets up the inherited sticker editing view for the cover page by giving it scene id 2, an offset
 * provider and a listener that turns sticker editor events into calls on the cover view model and
 * panel.
 */
package com.dalveren.sz.mediasdk.coverchoose.ui

import android.content.Context
import android.util.AttributeSet
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.coverchoose.base.CoverViewModel
import com.dalveren.sz.mediasdk.editpage.panel.SSZBasePanelContainerView
import com.dalveren.sz.mediasdk.text.StickerOpListener
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

class SSZCoverPagePanelContainerView : SSZBasePanelContainerView<CoverViewModel> {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    init {
        stickerEditView.sceneId = 2

        stickerEditView.toolTipExtraOffsetProvider = ToolTipExtraOffsetProvider(this)
    }

    override fun onInitView() {
        auxiliaryClickView.setOnClickListener(AuxiliaryClickListener(this))

        stickerEditView.opListener = object : StickerOpListener() {
            override fun onTextSelectionChanged() {
                // 艺术字编辑中且键盘未被收起时，确认面板
                if (this@SSZCoverPagePanelContainerView.stickerEditView?.isArtTextEditShowing() == true) {
                    // A false or null result from the dismiss call leads to the panel
                    // confirmation; a true result skips it.
                    if (this@SSZCoverPagePanelContainerView.stickerEditView?.dismissArtTextKeyboard() != true) {
                        this@SSZCoverPagePanelContainerView.onPanelConfirm()
                    }
                }
            }

            override fun onPanelOpened() {
                // When a panel opens, the menu container is shown again and the container's forced
                // interception is cleared.
                viewModel?.showMenuContainer()
                this@SSZCoverPagePanelContainerView.stickerEditView.container.forceIntercept = false
            }

            override fun onForceInterceptChanged(flag: Boolean) {
                // The flag is dropped without effect if the view model or its forceIntercept
                // holder is null.
                viewModel?.forceIntercept?.value = flag
            }

            // Added and updated text need no handling on the cover page.
            override fun onTextAdded(text: TextEditInfo) {}

            override fun onTextUpdated(text: TextEditInfo) {}
        }
    }
}
