package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.ui.view.edit.tts.TtsSelectView

/**
 * The tts panel's buttons: cancel closes it through [SSZEditPanelContainerView.finishTtsEdit], which
 * puts back the voice the text had when editing began; confirm first takes the picked voice as that
 * baseline, so the same call keeps it.
 */
class EditPanelTtsActionCallback(private val container: SSZEditPanelContainerView) : TtsSelectView.OnActionCallback {
    override fun onCancel() {
        container.finishTtsEdit()
    }

    override fun onConfirm() {
        val textEditInfo = container.stickerContainer.artEditTextInfo
        if (textEditInfo != null) {
            container.getViewModel()?.beforeHandleTtsId = textEditInfo.getTts()
        }
        container.finishTtsEdit()
    }
}
