package com.dalveren.sz.mediasdk.live.sticker

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.live.commandpipeline.CommandPipeline
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerDialogV2
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditView
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker.StickerSelectMaskView
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The live page's sticker panel: a sticker layer (the sticker container wrapper, with its text
 * editor) filling the page's sticker container, the selection mask over it and the sticker picker
 * opened over the page. A picked sticker lands on the layer within the limits and goes to the logic
 * listener.
 */
class StickerPanelProcessor(
    val container: FrameLayout,
    val fullContainer: FrameLayout?,
    val logicConfig: StickerLogicConfig
) : StickerPickerController.PanelListener {
    var selectMaskView: StickerSelectMaskView? = null
    var stickerPicker: StickerPickerController? = null

    val stickerLayer = SSZStickerContainerWrapper(container.context).also {
        container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    val textEditView: TextEditView?
        get() = stickerLayer.textEditView

    /** The job the picker opens for. */
    fun pickerHost(): String? = logicConfig.jobId

    /** The layer's stickers go through the processor. */
    fun stickerComponent(): StickerPanelProcessor = this

    fun stickerList(): List<StickerVm>? = stickerLayer.stickerInstance.getStickerList()

    fun removeSticker(stickerVm: StickerVm) = stickerLayer.stickerInstance.removeSticker(stickerVm)

    /**
     * Opens the picker (not while it shows) with the live page's look and this config, which the
     * picker finds by its job; a pick goes to the panel listener and, with hide-on-select, closes it.
     */
    fun showStickerPicker(picker: StickerPickerController?, fragmentManager: FragmentManager, tag: String) {
        if (picker == null || picker.isShowing()) {
            return
        }
        val jobId = picker.jobId ?: ""
        SSZStickerPickerDialogV2.dialogsByJobId[jobId] = logicConfig
        val dialog = SSZStickerPickerDialogV2()
        dialog.arguments = bundleOf(
            "key_jobId" to jobId,
            "key_prePage" to picker.trackPageName,
            "key_allowHashTag" to !picker.isLiveMode,
            "key_addEffectText" to picker.showTextTab,
            "key_showLiveUploadSticker" to picker.showLiveUploadSticker,
            "key_bgDrawable" to picker.backgroundResId
        )
        val listener = object : SSZStickerPickerDialogV2.DialogListener {
            override fun onStickerSelected(stickerIcon: StickerIcon) {
                picker.panelListener?.onStickerSelected(stickerIcon)
                if (picker.hideOnSelect) {
                    dialog.dismissAllowingStateLoss()
                    picker.closeEvent.emit(true)
                }
            }
        }
        dialog.addDialogListener(listener)
        picker.pickerDialog = dialog
        picker.dialogListener = listener
        dialog.show(fragmentManager, tag)
    }

    /** Over the sticker limit (or the upload tab's), a toast shows instead. */
    override fun onStickerSelected(stickerIcon: StickerIcon) {
        val stickers = stickerList().orEmpty()
        val context = container.context
        if (stickers.count { it !is TextEditInfo } >= logicConfig.stickerMaxCount) {
            ToastUtils2.show(context, R.string.media_sdk_toast_stickers_limit)
            return
        }
        val limit = logicConfig.uploadStickerAddMaxLimit
        if (stickerIcon.tabInfo?.tabId == -100L && stickers.count { it.isUploadSticker } >= limit) {
            val text = ConfigCenter.stringFormat(R.string.media_sdk_toast_upload_stickers_limit, limit)
            ToastUtils2.show(context, text, Toast.LENGTH_SHORT, false)
            return
        }
        val stickerVm = stickerLayer.stickerInstance.addPickedSticker(stickerIcon) ?: return
        logicConfig.stickerLogicListener?.onStickerAdded(stickerVm)
    }

    /** A closed picker no longer finds this config. */
    override fun onPanelClosed(closed: Boolean) {
        if (closed) {
            SSZStickerPickerDialogV2.dialogsByJobId.remove(logicConfig.jobId ?: "")
        }
    }

    /** The mask hides and its sticker is no longer selected. */
    fun hideSelectMask() {
        selectMaskView?.let {
            it.selectedSticker?.stickerView?.isSelected = false
            it.visibility = View.GONE
        }
    }

    /** The picker closes, the layer and mask leave the container, and the page's stickers leave the pipeline. */
    fun release() {
        stickerPicker?.pickerDialog?.dismissAllowingStateLoss()
        stickerPicker?.pickerDialog = null
        onPanelClosed(true)
        stickerLayer.stickerInstance.clearStickers()
        container.removeView(stickerLayer)
        container.removeView(selectMaskView)
        CommandPipeline.commandMap.remove("sticker_info_list")
        CommandPipeline.commandMap.remove("text_info_list")
    }
}
