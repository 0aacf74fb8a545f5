package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.SSZArtDurationSettingView
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.player.bean.TtsTextInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * The edit panel's sticker layer: a [StickerEditView] that tells the edit panel through its
 * [StickerOperateListener], with the panel's names for the layer's tools, limits and states.
 */
@SuppressLint("ViewConstructor")
class StickerPanelHost(context: Context, private val operateListener: StickerOperateListener) : StickerEditView(context, null) {

    /** The tool bubble over the picked sticker. */
    val stickerEditView: StickerTooltipView?
        get() = stickerTooltipView
    val editToolView: StickerTooltipView?
        get() = stickerTooltipView
    val durationSettingView: SSZArtDurationSettingView?
        get() = artDurationSettingView
    var overlappingTextIgnored: Boolean
        get() = isOverlappingTextHidden
        set(value) {
            isOverlappingTextHidden = value
        }

    /** The duration panel is the layer's trim mode. */
    val trimController = TrimController()

    inner class TrimController {
        fun isInTrimMode(): Boolean = isDurationSettingShowing()

        fun exitTrimMode() = hideDurationSetting(true)
    }

    fun updatePlayTime(positionMs: Long) = updatePlayPosition(positionMs)

    fun isTextCountOverLimit(): Boolean = isTextLimitReached()

    fun prepareArtTextEdit() = resetArtTextEdit()

    fun showEditText(textEditInfo: TextEditInfo?, fromType: Int) = showTextEditView(textEditInfo, fromType)

    fun showTextEditPanel(textEditInfo: TextEditInfo?, editTextCode: String) = editArtText(textEditInfo, editTextCode)

    fun setStickersVisible(visible: Boolean) = setOperateViewVisible(visible)

    fun setSelectEnable(enabled: Boolean) = setStickerTouchEnabled(enabled)

    fun setArtTextTrans(needTrans: Boolean) = updateArtTextTransY(needTrans)

    fun hideDurationSetting(isReset: Boolean) = hideArtDuration(isReset)

    fun hideStickerPanel() = hideStickerSelect()

    fun isArtTextEdit(): Boolean = isArtTextEditShown

    fun isEditing(): Boolean = isTextEditShowing() || isDurationSettingShowing()

    fun isStickerEditing(): Boolean = isTextEditShowing()

    fun setStickerEditing(editing: Boolean) = setTextEditing(editing)

    /** Back leaves the text editor without keeping what was typed. */
    fun exitTextEdit() {
        if (isArtTextEditShown) {
            hideArtTextEdit()
        } else {
            textEditView?.visibility = View.INVISIBLE
        }
        setTextEditing(false)
    }

    /** The edit that is open ends: a plain text is kept, the art text editor closes. */
    fun finishStickerEdit() {
        if (isArtTextEditShown) {
            hideArtTextEdit()
        } else {
            dismissEdit()
        }
        hideArtDuration(false)
    }

    /** After an edit the stickers take touches and show their controls again. */
    fun resetStickerState() {
        setTextEditing(false)
        setStickerTouchEnabled(true)
        setOperateViewVisible(true)
        stickerContainer.setForceIntercept(false)
        editStickerVm = null
    }

    fun refreshStickers() = refreshStickerLayout()

    /** The picker and the tool bubble go. */
    fun hidePanel() {
        hideStickerSelect()
        stickerTooltipView.hide()
    }

    /** The duration panel shows the text's voice as it now is. */
    fun onTtsEditFinished() {
        artDurationSettingView?.updateVoiceButtonText()
    }

    /** The texts that have a voice, each from the start of its play range. */
    fun getTextInfoList(): List<TtsTextInfo> = stickerInstance.allStickers
        .filter { it is TextEditInfo && it.getTts() > 0 }
        .map { TtsTextInfo(it.objectId, stickerViewModel.getPlayRange(it)[0]) }

    override fun applyArtTextTransY(transYData: SSZArtTextTransYData) {
        operateListener.onArtTextTransY(transYData)
    }

    override fun onEditStateChanged(isEdit: Boolean) {
        super.onEditStateChanged(isEdit)
        operateListener.onScalePlayerContainer(isEdit)
    }

    override fun onTextEditDismissed() {
        super.onTextEditDismissed()
        operateListener.onTextEditEnd(true)
    }

    override fun onTextEditsUpdated(textEditList: ArrayList<TextEditInfo>) {
        operateListener.onTextInfoListUpdate(textEditList)
    }

    override fun onStickerAdded(vm: StickerVm) {
        operateListener.onStickerAdded(vm)
    }

    override fun endTextEdit() {
        resetStickerState()
        operateListener.onTextEditEnd(true)
    }

    override fun handleStickerTouchEvent(touchDown: Boolean, vm: StickerVm, isSwitch: Boolean) {
        super.handleStickerTouchEvent(touchDown, vm, isSwitch)
        operateListener.onStickerTouchChanged(touchDown)
    }

    override fun onStickerClick(stickerVm: StickerVm) {
        super.onStickerClick(stickerVm)
        operateListener.onTextStickerClick(stickerVm, stickerTooltipView.isActive(), false)
    }

    override fun onTooltipClick(vm: StickerVm) {
        stickerTooltipView.hide()
        operateListener.onEditText(vm, "edit")
    }

    /** The multi-clip edit page sets a sticker's time on the sticker-duration page. */
    override val hasDurationEntry: Boolean
        get() = true

    override fun onTooltipDurationClick(vm: StickerVm) {
        stickerTooltipView.hide()
        operateListener.onStickerTrimUpdate(vm, stickerViewModel.getStickerTrimParams())
    }

    override fun updateStickerRenderable(stickerInfo: StickerInfo?) {
        operateListener.onStickerRenderableUpdate(stickerInfo)
    }

    override fun onStickerFontChanged(stickerVm: StickerVm, fontId: Int) {
        operateListener.onTextFontChanged(stickerVm, fontId)
    }
}
