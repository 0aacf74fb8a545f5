/*
 * Turns a sticker panel config into a live sticker panel that sits on top of a media effect logic
 * bridge, and lets callers show, hide, query and edit the stickers on it. attachLogic must run
 * before init, and init must run before every other call. init stores a fresh LogicBridgeState on
 * the bridge, and that state holds the config and a StickerPanelProcessor. Every later method
 * reads the processor back through logicBridge.state and does nothing, or returns an empty result,
 * when the bridge, the state or the processor is missing. removeSticker also edits the shared
 * CommandPipeline.commandMap lists, so removing a sticker also drops its matching text or sticker
 * entries there.
 */
package com.dalveren.sz.mediasdk.live.pub

import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.live.commandpipeline.CommandPipeline
import com.dalveren.sz.mediasdk.live.pub.config.SSZMediaStickerPanelConfig
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickerViewData
import com.dalveren.sz.mediasdk.live.pub.logicbridge.LogicBridgeState
import com.dalveren.sz.mediasdk.live.pub.logicbridge.MediaEffectLogicBridge
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.LogicBridgeUtils
import com.dalveren.sz.mediasdk.live.sticker.SSZStickerVMConvert
import com.dalveren.sz.mediasdk.live.sticker.StickerLogicListener
import com.dalveren.sz.mediasdk.live.sticker.StickerPanelProcessor
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker.StickerSelectMaskView
import io.reactivex.internal.subscriptions.SubscriptionHelper

/**
 *@Description: sticker panel manager
 */
@Keep
open class SSZMediaStickerPanelManager {

    /**
     * Set only by attachLogic, and may be null. The per-session state hangs off this bridge rather
     * than off the manager, so release and a later init act on whatever bridge is attached at that
     * time.
     */
    private var logicBridge: MediaEffectLogicBridge? = null

    /**
     * Returns silently on a null config and only logs when no bridge is attached. Each call
     * replaces the bridge state with a new one. When stickerContainerView is null, the state keeps
     * the config but gets no processor, so show, hide and the query methods then do nothing.
     */
    open fun init(stickerPanelConfig: SSZMediaStickerPanelConfig?) {
        if (stickerPanelConfig == null) {
            return
        }
        val logicBridge = logicBridge
        if (logicBridge != null) {
            Logger2.debug(
                "SSZMediaEffectLogicBridge",
                " SSZMediaStickerPanelConfig init config = $stickerPanelConfig"
            )
            val state = LogicBridgeState()
            logicBridge.state = state
            val effectConfig = logicBridge.effectConfig
            state.config = stickerPanelConfig
            // The processor is built only with a container view to draw stickers into.
            if (stickerPanelConfig.stickerContainerView != null) {
                val businessId = effectConfig.businessId
                state.config = stickerPanelConfig
                val logicConfig = StickerLogicConfig()
                logicConfig.stickerProvider = stickerPanelConfig.stickerDataProvider
                logicConfig.liveStickerCallback = stickerPanelConfig.stickerPanelCallback
                logicConfig.effectTextProvider = stickerPanelConfig.effectTextProvider
                val stickerMaxCount = stickerPanelConfig.stickerMaxCount
                // Sticker count, text count and upload limit are copied only when positive, so 0
                // or a negative value keeps whatever default StickerLogicConfig already has. Text
                // length and line limits are copied as given.
                if (stickerMaxCount > 0) {
                    logicConfig.stickerMaxCount = stickerMaxCount
                }
                val textMaxCount = stickerPanelConfig.textMaxCount
                if (textMaxCount > 0) {
                    logicConfig.textMaxCount = textMaxCount
                }
                logicConfig.textMaxLength = stickerPanelConfig.textMaxLength
                val uploadStickerAddMaxLimit = stickerPanelConfig.uploadStickerAddMaxLimit
                if (uploadStickerAddMaxLimit > 0) {
                    logicConfig.uploadStickerAddMaxLimit = uploadStickerAddMaxLimit
                }
                logicConfig.showLiveUploadSticker = stickerPanelConfig.isShowLiveUploadSticker
                logicConfig.sourceScene = effectConfig.sourceScene
                logicConfig.sourcePage = effectConfig.sourcePage
                logicConfig.textMaxLine = stickerPanelConfig.textMaxLine
                logicConfig.jobId = stickerPanelConfig.jobId
                logicConfig.businessId = businessId
                // create the media job for this business if it does not exist yet
                if (!TextUtils.isEmpty(stickerPanelConfig.jobId) && !TextUtils.isEmpty(businessId)
                    && SSZMediaManager.getInstance().getJob(stickerPanelConfig.jobId) == null
                ) {
                    val builder = SSZMediaGlobalConfig.Builder()
                    val generalConfig = SSZMediaGeneralConfig()
                    generalConfig.setBusinessId(businessId)
                    builder.setGeneralConfig(generalConfig)
                    SSZMediaManager.getInstance().createMediaJob(stickerPanelConfig.jobId, builder.build())
                }
                Logger2.info(
                    "SSZMediaStickerLogicConfig",
                    " magic logic config check stickerDataProvider:${logicConfig.stickerProvider}" +
                            " ,effectTextProvider:${logicConfig.effectTextProvider}" +
                            " ,effectTextProvider:${logicConfig.effectTextProvider}"
                )
                state.stickerProcessor = StickerPanelProcessor(
                    stickerPanelConfig.stickerContainerView,
                    stickerPanelConfig.fullContainerView,
                    logicConfig
                )
            }
        } else {
            Logger2.error(TAG, " SSZMediaStickerPanelManager init error logicBridge null")
        }
    }

    /**
     * Needs init to have built a processor. The select mask and the picker are each created on the
     * first call and reused on later calls.
     */
    open fun show() {
        val state = logicBridge?.state
        if (state == null) {
            Logger2.error(TAG, " SSZMediaStickerPanelManager show error logicBridge null")
            return
        }
        val stickerProcessor = state.stickerProcessor ?: return
        Logger2.info("SSZStickerPanelProcessor", "show")
        LogicBridgeUtils.notifyEvent(6)
        LogicBridgeUtils.notifyEvent(7)
        // lazily add the selection mask on top of the sticker container
        if (stickerProcessor.selectMaskView == null) {
            stickerProcessor.selectMaskView = StickerSelectMaskView(stickerProcessor.container.context)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            stickerProcessor.selectMaskView?.visibility = View.GONE
            stickerProcessor.selectMaskView?.setSelectMaskContainerCallBack { stickerProcessor.hideSelectMask() }
            stickerProcessor.container.addView(stickerProcessor.selectMaskView, params)
        }
        // Configures the picker for live use: no text tab, no search, and it hides after a
        // selection. The processor is both the picker's panel listener and the target of a new
        // StickerLogicListener.
        if (stickerProcessor.stickerPicker == null) {
            val picker = StickerPickerController(
                stickerProcessor.pickerHost(),
                stickerProcessor,
                "",
                stickerProcessor.logicConfig
            )
            stickerProcessor.stickerPicker = picker
            picker.backgroundResId = R.drawable.media_sdk_background_sticker_picker_dialog_live_v2
            picker.showTextTab = false
            picker.searchEnabled = false
            picker.isLiveMode = true
            val logicConfig = stickerProcessor.logicConfig
            picker.showLiveUploadSticker = logicConfig.showLiveUploadSticker
            picker.hideOnSelect = true
            picker.panelListener = stickerProcessor
            logicConfig.stickerLogicListener = StickerLogicListener(stickerProcessor)
        }
        // The picker is shown through the activity's supportFragmentManager. When the container's
        // context is not a FragmentActivity, show creates the views but displays nothing.
        if (stickerProcessor.container.context is FragmentActivity) {
            val stickerComponent = stickerProcessor.stickerComponent()
            val picker = stickerProcessor.stickerPicker
            val context = stickerProcessor.container.context
            stickerComponent.showStickerPicker(
                picker,
                (context as FragmentActivity).supportFragmentManager,
                stickerProcessor.logicConfig.pickerTag()
            )
        }
    }

    /**
     * Any text being edited is committed first, so closing the panel keeps the typed text rather
     * than losing it.
     */
    open fun hide() {
        val state = logicBridge?.state
        if (state == null) {
            Logger2.error(TAG, " SSZMediaStickerPanelManager hide error logicBridge null")
            return
        }
        val stickerProcessor = state.stickerProcessor ?: return
        Logger2.info("SSZStickerPanelProcessor", "hide")
        if (stickerProcessor.textEditView?.visibility == View.VISIBLE) {
            stickerProcessor.textEditView?.commitText()
        }
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state. The picker is then reset: the pending selection is cleared, a close event is
        // emitted, the dialog listener is removed, any sticker subscription is cancelled and the
        // dialog reference is dropped.
        if (stickerProcessor.stickerPicker?.isShowing() == true) {
            stickerProcessor.stickerPicker?.let { picker ->
                picker.pickerDialog?.dismissAllowingStateLoss()
                picker.pendingSelection = null
                picker.closeEvent.emit(true)
                picker.pickerDialog?.removeDialogListener(picker.dialogListener)
                picker.stickerSubscription?.let { SubscriptionHelper.cancel(it) }
                picker.pickerDialog = null
            }
        }
    }

    /**
     * Releases the state and clears it from the bridge. init has to run again before show or the
     * other methods do anything.
     */
    open fun release() {
        if (logicBridge != null) {
            logicBridge?.state?.release()
            logicBridge?.state = null
        }
    }

    /**
     * True when the text editor is visible or the picker dialog is showing. False when no bridge,
     * state or processor exists.
     */
    open fun isShowing(): Boolean {
        return logicBridge?.state?.stickerProcessor?.let {
            val showText = it.textEditView?.visibility == View.VISIBLE
            val showStickerPickerView = it.stickerPicker?.isShowing() == true
            return showStickerPickerView || showText
        } ?: false
    }

    /**
     * Does nothing for a null viewData or when no processor exists. It stamps the sticker's
     * touchDownTime with the current time and marks its view selected before the mask is drawn
     * over it.
     */
    open fun showSelectMaskViewFor(viewData: StickerVm?) {
        logicBridge?.state?.stickerProcessor?.let {
            viewData?.let { vd ->
                vd.touchDownTime = System.currentTimeMillis()
                vd.stickerView?.setSelected(true)
                it.selectMaskView?.showSelectMask(vd)
            }
        }
    }

    /**
     * Passing null detaches the bridge, after which every other method falls into its no-bridge
     * path.
     */
    open fun attachLogic(logicBridge: MediaEffectLogicBridge?) {
        this.logicBridge = logicBridge
    }

    /**
     * Values of 0 or less are ignored per argument. For example, (5, 0) sets only the sticker
     * limit to 5 and leaves the text limit unchanged. The live logicConfig is updated first, then
     * the stored panel config, so the stored config still matches the live one when it is read
     * later. If the state has no config, only the live values change.
     */
    open fun updateStickerMaxCount(stickerMaxCount: Int, textMaxCount: Int) {
        Logger2.info(TAG, " SSZMediaStickerPanelManager updateStickerMaxCount stickerMaxCount=$stickerMaxCount ，textMaxCount=$textMaxCount")
        val logicBridge = logicBridge
        if (logicBridge == null) {
            Logger2.warn(TAG, " SSZMediaStickerPanelManager updateStickerMaxCount failed")
            return
        }

        val state = logicBridge.state
        if (state == null) {
            Logger2.warn(TAG, " SSZMediaStickerPanelManager updateStickerMaxCount failed")
            return
        }

        val stickerPanelProcessor = state.stickerProcessor ?: return

        if (stickerMaxCount > 0) {
            val c = stickerPanelProcessor.logicConfig
            if (stickerMaxCount > 0) {
                c.stickerMaxCount = stickerMaxCount
            }
        }
        if (textMaxCount > 0) {
            val c = stickerPanelProcessor.logicConfig
            if (textMaxCount > 0) {
                c.textMaxCount = textMaxCount
            }
        }

        val config = state.config ?: return
        if (stickerMaxCount > 0) {
            config.setStickerMaxCount(stickerMaxCount)
        }
        if (textMaxCount > 0) {
            state.config?.setTextMaxCount(textMaxCount)
        }
    }

    /**
     * Same rules as updateStickerMaxCount: a non-positive maxCount is ignored, and the live
     * logicConfig is updated before the stored config.
     */
    open fun updateUploadStickerMaxCnt(maxCount: Int) {
        Logger2.info(TAG, " SSZMediaStickerPanelManager updateUploadStickerMaxCnt maxCount=$maxCount")
        val logicBridge = logicBridge
        if (logicBridge == null) {
            Logger2.warn(TAG, " SSZMediaStickerPanelManager updateUploadStickerMaxCnt failed")
            return
        }

        val state = logicBridge.state
        if (state == null) {
            Logger2.warn(TAG, " SSZMediaStickerPanelManager updateUploadStickerMaxCnt failed")
            return
        }

        val stickerPanelProcessor = state.stickerProcessor ?: return

        if (maxCount > 0) {
            val c = stickerPanelProcessor.logicConfig
            if (maxCount > 0) {
                c.uploadStickerAddMaxLimit = maxCount
            }
        }

        val config = state.config ?: return
        if (maxCount > 0) {
            config.setUploadStickerAddMaxLimit(maxCount)
        }
    }

    /**
     * The sticker is removed from the view component first. The pipeline cleanup after that runs
     * only when the sticker has an objectId and the matching list exists in commandMap; otherwise
     * only the view removal and the report happen.
     */
    open fun removeSticker(stickerVm: StickerVm?) {
        val state = logicBridge?.state
        if (state == null) {
            Logger2.error(TAG, " SSZMediaStickerPanelManager hide error logicBridge null")
            return
        }
        val stickerPanelProcessor = state.stickerProcessor
        if (stickerPanelProcessor == null || stickerVm == null) {
            return
        }
        stickerPanelProcessor.stickerComponent().removeSticker(stickerVm)

        // Text stickers and image stickers are kept in separate pipeline lists, "text_info_list"
        // and "sticker_info_list", so the branch decides which list gets cleaned.
        if (stickerVm is TextEditInfo) {

            // 埋点
            KeyEventReporter.report("DeleteText", stickerVm.text)
            var stickerId = stickerVm.objectId ?: return
            val textInfoList =
                CommandPipeline.commandMap["text_info_list"] as? CommandPipeline.TextInfoList ?: return

            val textInfos = textInfoList.textInfos
            // The iterator's remove avoids a ConcurrentModificationException while looping, and
            // the loop removes every entry with this id, not only the first.
            val iterator = textInfos.iterator()
            while (iterator.hasNext()) {
                val textInfo = iterator.next()
                if (textInfo.id == stickerId) {
                    iterator.remove()
                }
            }
            // An emptied list is removed from commandMap altogether rather than left there empty.
            if (textInfoList.isEmpty()) {
                CommandPipeline.commandMap.remove("text_info_list")
            }
        } else {

            // 埋点
            KeyEventReporter.report("DeleteSticker", stickerVm.id ?: "")
            var currentId = stickerVm.objectId ?: return
            val stickerInfoList =
                CommandPipeline.commandMap["sticker_info_list"] as? CommandPipeline.StickerInfoList ?: return
            val stickerInfos = stickerInfoList.stickerInfos
            val iterator = stickerInfos.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.id == currentId) {
                    iterator.remove()
                }
            }
            if (stickerInfoList.isEmpty()) {
                CommandPipeline.commandMap.remove("sticker_info_list")
            }
        }

    }

    /**
     * Hides the mask only while it is visible, so calling this on a hidden mask does nothing.
     */
    open fun hideSelectMaskView() {
        val state = logicBridge?.state
        if (state == null) {
            Logger2.error(TAG, " SSZMediaStickerPanelManager hideSelectMaskView error logicBridge null")
            return
        }
        state.stickerProcessor?.let {
            if (it.selectMaskView?.visibility == View.VISIBLE) {
                it.hideSelectMask()
            }
        }
    }

    /**
     * touchPosition must be in the container's coordinate space, because getHitRect gives each
     * view's bounds in its parent's coordinates. A sticker without a view leaves the Rect empty,
     * and an empty Rect never contains the point. Returns null when no processor or no sticker
     * list exists.
     */
    open fun hasStickerContainPoint(touchPosition: Point): StickerVm? {
        return logicBridge?.state?.stickerProcessor?.let {
            val stickers = it.stickerComponent().stickerList() ?: return null
            var resultSticker = null as StickerVm?
            for (sticker in stickers) {
                val rect = Rect()
                sticker.stickerView?.getHitRect(rect)
                if (rect.contains(touchPosition.x, touchPosition.y)) {
                    resultSticker = sticker
                }
            }
            return resultSticker
        }
    }

    /**
     * Checks whether any sticker's pivot lies inside the given view, for example a delete area,
     * with both measured in screen coordinates. Returns false when no processor or no sticker list
     * exists.
     */
    open fun hasStickerWithinViewArea(view: View): Boolean {
        return logicBridge?.state?.stickerProcessor?.let {
            val deleteRect = Rect()
            // The drawing rect is in the view's own coordinates, so it is moved by the view's
            // on-screen position to compare it with on-screen pivots.
            view.getDrawingRect(deleteRect)
            val deleteViewLocation = IntArray(2)
            view.getLocationOnScreen(deleteViewLocation)
            deleteRect.offset(deleteViewLocation[0], deleteViewLocation[1])
            val containerViewWidth = it.container.width
            val containerViewHeight = it.container.height
            val containerViewLocation = IntArray(2)
            it.container.getLocationOnScreen(containerViewLocation)
            val stickers = it.stickerComponent().stickerList() ?: return false
            var hasStickerWithinDeleteArea = false
            for (sticker in stickers) {
                // The pivot position is scaled by the container size and offset by the container's
                // screen position. For example, with the container at (0, 100) and sized
                // 1080x1920, pivot (0.5, 0.9) maps to (540, 1828), which is truncated to Int
                // before the test.
                val pivotX =
                    containerViewLocation[0] + sticker.pivotXPos * containerViewWidth
                val pivotY =
                    containerViewLocation[1] + sticker.pivotYPos * containerViewHeight
                if (deleteRect.contains(pivotX.toInt(), pivotY.toInt())) {
                    hasStickerWithinDeleteArea = true
                }
            }
            return hasStickerWithinDeleteArea
        } ?: false
    }

    /**
     * Builds a new list on each call, passing each sticker's position in the component's list as
     * its index. When no state, processor or sticker list exists, an empty list is returned
     * instead of null.
     */
    open fun getStickerViewDataList(): MutableList<SSZMediaStickerViewData> {
        logicBridge?.state?.let {
            val stickerProcessor = it.stickerProcessor ?: return@let
            val list = mutableListOf<SSZMediaStickerViewData>()
            val logicBridgeStickerDataList = stickerProcessor.stickerComponent().stickerList()
            logicBridgeStickerDataList?.forEachIndexed { index, stickerVm ->
                val stickerViewData =
                    SSZStickerVMConvert.convertToStickerViewData(stickerVm, index)
                list.add(stickerViewData)
            }
            return list
        }
        return mutableListOf()
    }

    companion object {
        private const val TAG = "SSZMediaStickerPanelManager"
    }
}
