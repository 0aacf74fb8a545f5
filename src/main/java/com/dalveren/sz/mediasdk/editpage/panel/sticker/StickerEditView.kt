package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.event.SSZMediaResourceLoadEvent
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * The edit page's sticker layer (it logs as "SSZStickerEditView"): the sticker container wrapper
 * with the page's sticker view model, the tool bubble over the picked sticker, the text and
 * sticker limits of the job, and the play position, which shows each sticker only inside its play
 * range. It tells the panel container that holds it through [viewCallback].
 */
@SuppressLint("ViewConstructor")
open class StickerEditView(context: Context, private val viewCallback: StickerViewCallback?) :
    SSZStickerContainerWrapper(context), ChooseCoverArtViewModel {

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    val stickerViewModel = SSZStickerViewModel(this, stickerInstance)
    val viewModel: SSZStickerViewModel
        get() = stickerViewModel

    val stickerTooltipView = StickerTooltipView(context, this)
    val tooltipController: StickerTooltipView
        get() = stickerTooltipView

    /** The page the layer is on (the cover page sets 2); reported with the tooltip. */
    var sceneId = 0

    /** How far the page wants the tool bubble lowered, in px. */
    var toolTipExtraOffsetProvider: (() -> Int)? = null

    var stickerPicker: StickerPickerController? = null

    /** The sticker picker's view over the layer, while the picker shows one. */
    var stickerPanel: View? = null

    /** True while the keyboard placeholder must not count the overlapping-text view. */
    var isOverlappingTextHidden = false

    private var multiPhotoEdit = false
    private var textEditing = false
    private var artTextAniming = false
    private var lifecycle: Lifecycle? = null
    private val reportedTooltips = HashSet<String>()

    init {
        addView(stickerTooltipView)
    }

    /** The job's limit on texts; no setting or a non-positive one falls back to 10. */
    val maxCountLimit: Int
        get() = (JobUtils.getConfig(jobId)?.maxTextStickerCnt ?: 0).let { if (it > 0) it else 10 }

    fun setMultiPhotoEdit(multiPhotoEdit: Boolean) {
        this.multiPhotoEdit = multiPhotoEdit
    }

    fun setTextEditing(textEditing: Boolean) {
        this.textEditing = textEditing
    }

    fun setArtTextAniming(animing: Boolean) {
        artTextAniming = animing
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        stickerInstance.allStickers.forEach { (it.component as? StickerComponent<*>)?.lifecycle = lifecycle }
    }

    // ---------------------------------------------------------------- limits

    private fun textCount(): Int = stickerInstance.allStickers.count {
        it is TextEditInfo && it.minorType != StickerType.HashTag.code
    }

    fun isTextLimitReached(): Boolean = textCount() >= maxCountLimit

    /** Gif, image and hashtag stickers share the job's image sticker limit (10 when unset). */
    fun isStickerLimitReached(): Boolean {
        val max = (JobUtils.getConfig(jobId)?.maxImageStickerCnt ?: 0).let { if (it > 0) it else 10 }
        val count = stickerInstance.allStickers.count {
            it.type == StickerType.Gif.code || it.type == StickerType.Image.code || it.minorType == StickerType.HashTag.code
        }
        return count >= max
    }

    // ---------------------------------------------------------------- play position

    /** A sticker shows only while [positionMs] lies in its play range (an end of -1 is open). */
    fun updatePlayPosition(positionMs: Long) {
        stickerInstance.allStickers.forEach { vm ->
            if (vm.hideSticker || vm == editStickerVm) {
                return@forEach
            }
            val range = stickerViewModel.getPlayRange(vm)
            val inRange = positionMs >= range[0] && (range[1] < 0 || positionMs <= range[1])
            vm.setVisibility(if (inRange) View.VISIBLE else View.INVISIBLE)
        }
    }

    fun seekTo(positionMs: Long) = updatePlayPosition(positionMs)

    // ---------------------------------------------------------------- layout

    /** Every sticker takes the current container sizes and is bound again, so it lays out anew. */
    fun refreshStickerLayout() {
        stickerInstance.allStickers.forEach {
            setContainerInfoForSticker(it)
            it.notifyChanged()
        }
        if (stickerTooltipView.isActive()) {
            post { stickerTooltipView.showAtSticker(stickerTooltipView.curStickerVm) }
        }
    }

    fun refreshStickerViews() = refreshStickerLayout()

    fun onMediaResourceLoaded(event: SSZMediaResourceLoadEvent) {
        MediaLogger.info("SSZStickerEditView", "onMediaResourceLoaded : $event")
        refreshStickerLayout()
    }

    /** The draft's stickers come back with their compress entities; nothing is counted again. */
    fun restoreStickers(stickerCompressEntities: List<StickerCompressEntity>) {
        for (entity in stickerCompressEntities) {
            val vm = entity.stickerVm ?: continue
            vm.addFromDraft = true
            vm.needAccumulate = false
            setContainerInfoForSticker(vm)
            stickerViewModel.stickerCompressEntities[vm] = entity
            stickerInstance.addSticker(vm)
        }
        refreshStickerLayout()
        viewCallback?.onStickerReady()
    }

    // ---------------------------------------------------------------- sticker tools

    /** The bubble goes to [vm], which becomes the picked sticker. */
    open fun showStickerTool(vm: StickerVm) {
        lifecycle?.let { (vm.component as? StickerComponent<*>)?.lifecycle = it }
        vm.stickerView?.let { stickerInstance.stickerController.selectSticker(vm, it) }
        stickerTooltipView.showAtSticker(vm)
    }

    fun needReportTooltip(): Boolean = stickerTooltipView.curStickerVm?.objectId !in reportedTooltips

    internal fun onTooltipReported(vm: StickerVm) {
        reportedTooltips.add(vm.objectId)
    }

    /** A tap on the bubble opens the text editor for a text, else asks the page to edit the sticker. */
    open fun onTooltipClick(vm: StickerVm) {
        stickerTooltipView.hide()
        viewCallback?.onShowEditText(vm, "edit")
    }

    /** Whether the bubble offers the duration entry: only where the holder sets a sticker's time. */
    open val hasDurationEntry: Boolean
        get() = false

    /** A tap on the bubble's duration entry, taken by a holder that has one. */
    open fun onTooltipDurationClick(vm: StickerVm) = Unit

    /** Sticker touch and selection on or off, as while a text is edited. */
    fun setStickerTouchEnabled(enabled: Boolean) {
        stickerInstance.allStickers.forEach { it.stickerView?.isEnabled = enabled }
    }

    /** The bubble and each sticker's controls show or hide together. */
    fun setOperateViewVisible(visible: Boolean) {
        if (!visible) {
            stickerTooltipView.hide()
        }
        stickerInstance.allStickers.forEach {
            it.controlVisibile = visible
            it.notifyChanged()
        }
    }

    // ---------------------------------------------------------------- sticker picker

    fun showStickerSelector(fragmentManager: FragmentManager) {
        val picker = StickerPickerController(jobId, stickerInstance.stickerConfig, stickerViewModel.getTrackPageName(), null)
        stickerPicker = picker
        stickerInstance.showStickerPanel(picker, fragmentManager, jobId ?: "")
        viewCallback?.onPanelVisibilityChanged(true)
    }

    fun isStickerSelectShowing(): Boolean = stickerPanel?.visibility == View.VISIBLE

    fun hideStickerSelect() {
        stickerPanel?.visibility = View.GONE
        viewCallback?.onPanelVisibilityChanged(false)
    }

    // ---------------------------------------------------------------- text editing

    fun showTextEditView(textEditInfo: TextEditInfo?, fromType: Int) {
        showTextEdit(textEditInfo, fromType)
        viewCallback?.onStickerEditShow()
    }

    fun isTextEditShowing(): Boolean = textEditing || textEditView?.visibility == View.VISIBLE || isArtTextEditShown

    fun isArtTextEditShowing(): Boolean = isArtTextEditShown

    /** The art text being edited is a text of the media (not a hashtag). */
    fun isMediaTextType(): Boolean = artTextEditInfo?.let { it.isArtText && it.minorType != StickerType.HashTag.code } ?: false

    /** Ready for a new art text: the duration panel and the bubble go, nothing is being edited. */
    fun resetArtTextEdit() {
        hideArtDuration(false)
        stickerTooltipView.hide()
        editStickerVm = null
    }

    fun resetEditLayer() = resetArtTextEdit()

    /** A new art text opens in the art text editor; it becomes a sticker once confirmed. */
    fun addArtText(textEditInfo: TextEditInfo, actionType: String, entrance: String) {
        setContainerInfoForSticker(textEditInfo)
        textEditing = true
        showArtTextEditView(textEditInfo, actionType, entrance)
        viewCallback?.onStickerEditShow()
    }

    /** The duration panel opens on [textEditInfo] (null: on all the texts), coming from [editTextCode]. */
    fun editArtText(textEditInfo: TextEditInfo?, editTextCode: String) {
        textEditing = true
        applyArtDurationEdit(textEditInfo, editTextCode)
    }

    fun showArtTextEditor(textEditInfo: TextEditInfo?) = editArtText(textEditInfo, "edit_page")

    fun confirmArtTextEdit() {
        artTextEditView?.confirmEdit()
    }

    fun hideArtTextEdit() {
        artTextEditView?.let { it.hideWithAnimation(it.mArtTextEditPanel ?: it) }
        textEditing = false
        onEditLayoutChanged()
    }

    /** The video moves for the art text only while [needTrans]; false puts it back. */
    fun updateArtTextTransY(needTrans: Boolean) {
        val data = SSZArtTextTransYData()
        data.needTransYByArtText = needTrans
        applyArtTextTransY(data)
    }

    fun isDurationSettingShowing(): Boolean = artDurationSettingView?.isDisplayed() == true

    /** Opens the duration panel on all the texts, or with [forceShow] false closes it when open. */
    fun toggleDurationSetting(forceShow: Boolean = false) {
        if (isDurationSettingShowing() && !forceShow) {
            hideArtDuration(true)
        } else {
            editArtText(null, "text_trim")
        }
    }

    // ---------------------------------------------------------------- wrapper hooks

    override fun applyArtTextTransY(transYData: SSZArtTextTransYData) {
        viewCallback?.onArtTextTransY(transYData)
    }

    override fun onArtTextPanelChanged(isArtTextPanel: Boolean) {
        viewCallback?.onPanelVisibilityChanged(isArtTextPanel)
    }

    override fun onEditStateChanged(isEdit: Boolean) {
        textEditing = isEdit
        viewCallback?.onScalePlayer(isEdit)
    }

    override fun onTextEditDismissed() {
        hideArtTextEdit()
        viewCallback?.onMenuShowRequested(true)
    }

    override fun onTextEditsUpdated(textEditList: ArrayList<TextEditInfo>) {
        viewCallback?.onTextStickersChanged(textEditList)
    }

    override fun handleTextEditExit(textEditInfo: TextEditInfo, isCreate: Boolean, bChange: Boolean) {
        stickerViewModel.handleTextEdit(textEditInfo, isCreate)
        val index = stickerInstance.allStickers.indexOf(textEditInfo)
        viewCallback?.onStickerUpdated(textEditInfo, true, true, index)
        if (isCreate && index >= 0 && !isArtTextEditShown) {
            onStickerAdded(textEditInfo)
        }
    }

    /** A new sticker gets the tool bubble once its view is laid out. */
    open fun onStickerAdded(vm: StickerVm) {
        viewCallback?.addSticker(vm)
    }

    /**
     * The plain text editor closed (the art text editor reports each change here too, and stays):
     * the stickers take touches and show their controls again.
     */
    override fun onTextEditFinished(textEditInfo: TextEditInfo, isCreate: Boolean, bChange: Boolean) {
        super.onTextEditFinished(textEditInfo, isCreate, bChange)
        if (!isArtTextEditShown) {
            endTextEdit()
        }
    }

    open fun endTextEdit() {
        textEditing = false
        setStickerTouchEnabled(true)
        setOperateViewVisible(true)
        stickerContainer.setForceIntercept(false)
        viewCallback?.onMenuContainerShow()
    }

    override fun onStickerRemoved(stickerVm: StickerVm?) {
        if (stickerTooltipView.curStickerVm == stickerVm) {
            stickerTooltipView.hide()
        }
    }

    override fun handleStickerTouchEvent(touchDown: Boolean, vm: StickerVm, isSwitch: Boolean) {
        super.handleStickerTouchEvent(touchDown, vm, isSwitch)
        if (touchDown) {
            stickerTooltipView.hide()
        }
        viewCallback?.onStickerTouch(touchDown, vm)
    }

    override fun onStickerClick(stickerVm: StickerVm) {
        super.onStickerClick(stickerVm)
        showStickerTool(stickerVm)
    }

    override fun release() {
        stickerTooltipView.hide()
        super.release()
    }

    // ---------------------------------------------------------------- sticker view model

    override fun updateStickerRenderable(stickerInfo: StickerInfo?) {}

    override fun onStickerFontChanged(stickerVm: StickerVm, fontId: Int) {
        viewCallback?.onStickerFontChanged(stickerVm, fontId)
    }

    override fun onStickerSizeChanged(stickerVm: StickerVm) {
        if (stickerTooltipView.curStickerVm == stickerVm) {
            stickerTooltipView.showAtSticker(stickerVm)
        }
    }
}
