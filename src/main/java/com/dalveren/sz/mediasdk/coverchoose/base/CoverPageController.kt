package com.dalveren.sz.mediasdk.coverchoose.base

import android.app.Activity
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.coverchoose.ui.SSZCoverPageComposeView
import com.dalveren.sz.mediasdk.editpage.menu.MenuActionCallback
import com.dalveren.sz.mediasdk.editpage.panel.PanelCallback
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.videorecorder.videoengine.renderable.CrossPlatformRenderableCallback
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformRenderable

/**
 * Joins the cover page's compose view to its page: the menu's buttons (close, save, add text, add
 * sticker) and the panel's renderables reach the [host] and the [player].
 */
class CoverPageController(
    private val activity: Activity,
    private val pageView: SSZCoverPageComposeView,
    private val viewModel: CoverViewModel,
    private val player: SSZBusinessVideoPlayer?,
    private val globalConfig: SSZMediaGlobalConfig?,
    private val host: CoverPageHost
) : MenuActionCallback, PanelCallback {

    init {
        pageView.setPanelCallback(this)
        pageView.setMenuCallback(this)
    }

    /** The page ends with [resultCode] for its caller. */
    fun finishWithResult(resultCode: Int) {
        activity.setResult(resultCode)
        host.closePage()
    }

    override fun onCancelClick() = host.onCloseClick()

    override fun onSaveClick() = finishWithResult(Activity.RESULT_OK)

    override fun onAddTextClick() {
        viewModel.visibleState.value = 4
    }

    override fun onAddStickerClick() {
        viewModel.visibleState.value = 5
    }

    /** A panel hides the menu while it shows. */
    override fun onPanelVisibilityChanged(isShow: Boolean) {
        viewModel.visibleState.value = if (isShow) 1 else 0
    }

    override fun onRenderableChanged(renderable: SSZCrossPlatformRenderable?) {
        renderable?.let { player?.updateRenderable(it) }
    }

    override fun onTextStickerUpdated(entity: StickerCompressEntity?, enabled: Boolean, fromUser: Boolean, index: Int) {}

    override fun bindRenderable(renderable: SSZCrossPlatformRenderable?, callback: CrossPlatformRenderableCallback) {
        renderable?.let { player?.updateRenderable(it) }
    }

    override fun onStickerEntityChanged(entity: StickerCompressEntity?) {}
}
