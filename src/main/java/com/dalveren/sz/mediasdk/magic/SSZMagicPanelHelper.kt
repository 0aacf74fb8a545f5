/*
 * Connects the camera page's magic panel to the tool wrapper, the camera and the tracking
 * reporters. Panel events arrive through three nested adapters that each reach the helper through
 * a WeakReference, and through EventBus subscriptions for recommend and result events. Most apply
 * and remove paths end in applyMagicEntity, which hands the entity to the wrapper, refreshes the
 * tool icon and records the magic per function mode in appliedMagicStates. That map, together with
 * curSelectedMagic, lastMagicId and panelShowTimeMillis, is the shared state used to decide
 * whether the magic changed and how long the panel stayed up. The constructor registers with
 * EventBus, so onDestroy must run to unregister, and most work is skipped until setToolWrapper
 * supplies mToolWrapper.
 */
package com.dalveren.sz.mediasdk.magic

import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.dalveren.android.pluginchat.MagicJsonUtils
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel
import com.dalveren.sz.mediasdk.event.MagicRecommendEvent
import com.dalveren.sz.mediasdk.event.MagicResultEvent
import com.dalveren.sz.mediasdk.live.callback.LiveMagicCallback
import com.dalveren.sz.mediasdk.live.magic.LiveMagicProcessor
import com.dalveren.sz.mediasdk.magic.view.MagicViewTracker
import com.dalveren.sz.mediasdk.magic.view.callback.MagicDownloadEventListener
import com.dalveren.sz.mediasdk.magic.view.interrupt.MagicInterruptChecker
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackMagicTabTask
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackSendTask
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * containerView's visibility stands for the panel being shown: isVisible reads it, setPanelVisible
 * sets it, and its touches feed the gesture detector.
 */
class SSZMagicPanelHelper(val containerView: FrameLayout) : ToolViewBase(), MagicPanelCallback, IMagicPanelHelper,
    com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent {
    /**
     * Every call through it is null-safe, so with no processor those steps are skipped and
     * function-mode lookups fall back to 2.
     */
    var magicProcessor: LiveMagicProcessor? = null
    var effectStrategy: EffectStrategy? = null
    /**
     * Set by onMagicRecommendEvent; releaseMagicIfNeeded drops it at capture start when the
     * wrapper's magic models no longer hold a matching id and tab.
     */
    var recommendedMagic: SSZMediaMagicEffectEntity? = null
    /**
     * One-shot flag read by onCameraModeShown, which clears it before opening the panel;
     * resetAutoOpen, and through it reset, also clear it.
     */
    var autoOpenPending = false
    /**
     * Chooses which drawable updateMagicIcon puts under the cover: the "new" variant when true,
     * the plain magic icon otherwise.
     */
    var showNewMagicIcon = false
    /**
     * Selection snapshot taken in onPanelShown or by MagicCallback; onPanelDismissed compares it
     * with the selection at hide time to pick add, edit or cancel.
     */
    var curSelectedMagic: SSZMediaMagicEffectEntity? = null
    /**
     * Baseline uuid for hasMagicChanged, with "" standing for no magic; getShowDurationMillis and
     * MagicItemListener overwrite it.
     */
    var lastMagicId = ""
    /**
     * Start of the current show period in epoch millis; applyCameraFacing and PanelStateListener
     * restart it, and getShowDurationMillis measures from it.
     */
    var panelShowTimeMillis = System.currentTimeMillis()

    /**
     * Lazy, so the detector and its listener are built on the first touch delivered to the
     * container rather than during construction.
     */
    val gestureDetector by lazy { GestureDetector(containerView.context, MagicGestureListener(this)) }

    // Applied magic per function mode; the key is null when no processor is set
    val appliedMagicStates = LinkedHashMap<Int?, SSZMediaMagicEffectEntity?>()

    /** The take page's magic panel, made by the tool panel. */
    var magicPanel: com.dalveren.sz.mediasdk.live.magic.MagicPanelController? = null

    /** Whether the magic tool stands at the camera's left. */
    var magicOnLeft = false

    /**
     * EventBus keeps a reference to this helper from here until onDestroy unregisters it, so both
     * subscriber methods stay live in between.
     */
    init {
        EventBus.getDefault().register(this)
        // Touches on the container are handed to the gesture detector
        containerView.setOnTouchListener { _, motionEvent ->
            if (gestureDetector.onTouchEvent(motionEvent)) {
                // True marks the touch as consumed, so the container's own touch handling is
                // skipped; the false below lets it run when no gesture matched.
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Until this runs, the methods that test mToolWrapper log and return, and the null-safe calls
     * do nothing.
     */
    override fun setToolWrapper(toolWrapper: ToolWrapper?) {
        mToolWrapper = toolWrapper
    }

    /**
     * The processor gets the page mode and is prepared before the wrapper check, so it is readied
     * even when no wrapper is set; the three panel-show reports after it need the wrapper's job id
     * and media type.
     */
    override fun showMagicPanel() {
        // A missing wrapper gives page mode 0 to the presenter.
        val pageMode = mToolWrapper?.pageMode ?: 0
        magicProcessor?.presenter?.setParam("params_key_segment", pageMode)
        magicProcessor?.prepare()
        if (mToolWrapper == null) {
            Logger2.w(TAG, "show magic panel: mToolWrapper == null")
            return
        }
        val jobId = mToolWrapper!!.jobId
        val postType = mToolWrapper!!.mediaType
        val isVideoPost = "video" == postType

        // Only the exact media type "video" gives "mixed_interaction"; "photo", null or anything
        // else gives "single_capture".
        val pageName = if (isVideoPost) "mixed_interaction" else "single_capture"
        MagicViewTracker.analytics.reportPanelShow(jobId, postType, pageName, pageMode)
        MagicViewTracker.analytics.reportPanelShowType(jobId, postType, pageName, pageMode)
        // The business id is looked up per job and converted by TrackUtils.toBizId before it
        // reaches the reporter.
        val buzId = SSZMediaManager.getInstance().getBusinessId(mToolWrapper!!.jobId)
        TrackReporter.getInstance().reportMagicPanelShow(
            TrackUtils.toBizId(buzId),
            TrackUtils.getCurrentPage(),
            TrackUtils.getPrePage(mToolWrapper!!.jobId, ""),
            mToolWrapper!!.jobId, "magic", mToolWrapper!!.postType
        )
    }

    /**
     * Runs at capture start. It keeps the recommended magic only when some model in the wrapper's
     * data source has both the same magic id and the same tab id. Otherwise it clears the applied
     * magic through the panel callback, drops recommendedMagic and resets the icon. With no
     * recommendation, no wrapper or no tool item at the mode's index, it only logs.
     */
    fun releaseMagicIfNeeded() {
        if (recommendedMagic != null && mToolWrapper != null) {
            // getMagicIndex gives 2 for "video" and 1 for any other type, so the tool item is
            // searched under that camera mode.
            val tabIndex = getMagicIndex(mToolWrapper!!.mediaType)
            val magicItem = mToolWrapper!!.findToolItem(tabIndex, 1)
            if (magicItem != null) {
                //如果仍然是推荐的Magic，要保留
                var needKeepRecommended = false
                val magicModels = mToolWrapper?.magicDataSource?.magicModels
                // A null or empty model list leaves needKeepRecommended false, so the
                // recommendation is cleared.
                if (magicModels != null && magicModels.size > 0) {
                    for (model in magicModels) {
                        // Both ids must match; the same magic id listed under a different tab does
                        // not keep the recommendation.
                        if (model?.getMagicId() == recommendedMagic?.magicId && model?.magicTabId == recommendedMagic?.tabId) {
                            needKeepRecommended = true
                            break
                        }
                    }
                }
                if (needKeepRecommended) {
                    Logger2.d(TAG, "clearRecommendedMagicIfTakingMedia: no need to clear recommended magic")
                    return
                } else {
                    Logger2.d(TAG, "clearRecommendedMagicIfTakingMedia: clear recommended magic")
                    if (recommendedMagic != null) {
                        magicProcessor?.presenter?.panelWrapper?.panelCallback?.clearApplied()
                    }
                    recommendedMagic = null
                    // An empty cover URL puts the icon back to its plain drawable, with no cover
                    // image.
                    updateMagicIcon("")
                    return
                }
            }
        }

        // Reached when there is no recommendation, no wrapper, or no tool item at the computed
        // index.
        Logger2.d(TAG, "clearRecommendedMagicIfTakingMedia: no need to clear recommended magic")
    }

    /**
     * Any non-null data restarts the show timer, even when b is false. When b is true, c is taken
     * as a magic entity and two checks decide the camera. If the first check passes and the camera
     * is not front-facing, switchCamera is called. If the second passes and the camera is
     * front-facing, switchCamera is also called. In every other case the camera is left as it is.
     */
    override fun applyCameraFacing(trackingData: com.google.android.exoplayer2.source.chunk.g?) {
        super.applyCameraFacing(trackingData)
        if (trackingData == null) return
        // Placed after the null return, so a null argument leaves panelShowTimeMillis unchanged.
        panelShowTimeMillis = System.currentTimeMillis()
        if (trackingData.b) {
            // A value in c that is neither null nor an entity would make this cast throw
            // ClassCastException.
            val magicEntity = trackingData.c as SSZMediaMagicEffectEntity?
            magicEntity?.let {
                mToolWrapper?.let { toolWrapper ->
                    if (androidx.cardview.a.G(it)) {
                        val isFrontCam = toolWrapper.isFrontCamera
                        androidx.core.a.h("applyCameraFacing, should use front camera, current is front? -> ", isFrontCam, TAG)
                        if (!isFrontCam) {
                            toolWrapper.switchCamera()
                        }
                    } else if (androidx.cardview.a.F(it)) {
                        val isFrontCam = toolWrapper.isFrontCamera
                        androidx.core.a.h("applyCameraFacing, should use back camera, current is front? -> ", isFrontCam, TAG)
                        if (isFrontCam) {
                            toolWrapper.switchCamera()
                        }
                    }
                }
            }
        }
    }

    /**
     * Tied to the container's visibility, not to magicPanel's own state.
     */
    override fun isPanelShown(): Boolean = isVisible()

    override fun showPanel() {
        showMagicPanel()
    }

    override fun hidePanel() {
        dismissPanel()
    }

    override fun onRecordFinished(event: com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent) {
    }

    /**
     * Only clears the auto-open flag; appliedMagicStates, the selection snapshot and
     * recommendedMagic are kept.
     */
    override fun reset() {
        resetAutoOpen()
    }

    override fun isVisible(): Boolean {
        return containerView.visibility == View.VISIBLE
    }

    /**
     * The presenter is hidden on every call. Hiding the container and notifying dismissListener
     * happen only when a take-page panel exists and the container is visible. A second call
     * therefore finds the container GONE and does not notify again.
     */
    override fun dismissPanel() {
        magicProcessor?.presenter?.hide()
        // The take page's panel, closed by the user: the tool panel hears it.
        if (magicPanel != null && isVisible()) {
            setPanelVisible(false)
            dismissListener?.onDismiss()
        }
    }

    /** Shows the take page's magic panel over the camera, or hides it. */
    override fun setPanelVisible(visible: Boolean) {
        magicPanel?.setVisible(visible)
        // Showing goes through showMagicPanel, so each time the panel becomes visible the
        // processor is prepared again and the panel-show analytics are sent again.
        if (visible) {
            containerView.visibility = View.VISIBLE
            showMagicPanel()
        } else {
            magicProcessor?.presenter?.hide()
            containerView.visibility = View.GONE
        }
    }

    /** The magic picked in the take page's panel and that the user chose it, or null for none. */
    fun getSelectedItem(): com.google.android.exoplayer2.source.chunk.g? =
        magicPanel?.getSelectedEffect()?.let { com.google.android.exoplayer2.source.chunk.g(it, true) }

    /** A pick in the take page's panel: the magic goes to the camera. */
    class MagicCallback(private val helper: SSZMagicPanelHelper) : com.dalveren.sz.mediasdk.magic.view.config.MagicPanelCallbacks.Listener {
        /**
         * Records the pick as curSelectedMagic and hands it straight to the wrapper, with null
         * clearing it. This bypasses applyMagicEntity, so neither the icon nor appliedMagicStates
         * changes.
         */
        override fun onMagicApplied(entity: SSZMediaMagicEffectEntity?) {
            helper.curSelectedMagic = entity
            helper.mToolWrapper?.setMagicEntity(entity?.let { com.google.android.exoplayer2.source.chunk.g(it, true) })
        }
    }

    /** The take page's panel shown: its show time is measured from now. */
    class PanelStateListener(private val helper: SSZMagicPanelHelper) : com.dalveren.sz.mediasdk.live.magic.MagicPanelController.StateListener {
        /**
         * Only a show transition restarts the timer; a hide leaves it as it was, so the duration
         * can still be read afterwards.
         */
        override fun onPanelStateChanged(show: Boolean) {
            if (show) helper.panelShowTimeMillis = System.currentTimeMillis()
        }
    }

    /** A magic picked in the list becomes the last one picked. */
    class MagicItemListener(private val helper: SSZMagicPanelHelper) : com.dalveren.sz.mediasdk.live.magic.MagicPanelController.ItemListener {
        override fun onItemSelected(position: Int, entity: SSZMediaMagicEffectEntity?) {
            // A null entity or a null uuid stores "".
            helper.lastMagicId = entity?.uuid ?: ""
        }
    }

    override fun resetAutoOpen() {
        autoOpenPending = false
    }

    override fun onDismissed() {

    }

    /**
     * Capture start is the point where a recommended magic that is no longer offered gets dropped.
     */
    override fun onCaptureStart() {
        releaseMagicIfNeeded()
    }

    /**
     * The flag is cleared before showPanel, so the panel opens only once per time the flag is set,
     * however often the camera mode is shown.
     */
    override fun onCameraModeShown() {
        if (autoOpenPending) {
            Logger2.d(TAG, "onShowCameraMode: auto open magic panel")
            autoOpenPending = false
            mToolWrapper!!.showPanel()
        }
    }

    /**
     * Without a processor the mode is only logged.
     */
    override fun onCameraModeChanged(mode: Int) {
        androidx.core.graphics.e.e(" magicPanelHelper onChangeCameraMode mode:", mode, TAG)
        magicProcessor?.setCameraMode(mode)
    }

    /**
     * Result code 1 is posted; this helper's own onMagicResultEvent returns early for it, because
     * it acts only on code 0.
     */
    override fun postCancelResult() {
        EventBus.getDefault().post(MagicResultEvent(1))
    }

    /**
     * No thread mode is given, so EventBus delivers it on the posting thread. magicModel exists
     * only so getMagicPath can compute the local path. The entity is built around a separate new
     * model and filled field by field, then stored as recommendedMagic and selected in the panel
     * with source code 7. A null config only logs.
     */
    @Keep
    @Subscribe
    fun onMagicRecommendEvent(e: MagicRecommendEvent) {
        val config = e.config
        androidx.cardview.c.h(
            android.support.v4.media.b.b("onMagicRecommendEvent: config != null? "),
            config != null, TAG
        )
        if (config != null) {
            val magicModel = SSZMediaMagicModel()
            magicModel.magicId = config.magicId
            magicModel.magicName = config.magicName
            magicModel.magicCoverUrl = config.magicThumbnailUrl
            magicModel.magicTabId = config.magicTabId
            magicModel.magicZipMD5 = config.magicZipMD5
            magicModel.magicZipUrl = config.magicZipUrl
            magicModel.magicType = config.magicType
            Logger2.d(TAG, "onMagicRecommendEvent: magicId = ${config.magicId} magicName = ${config.magicName}")
            val entity = SSZMediaMagicEffectEntity(SSZMediaMagicModel())
            entity.uuid = config.magicId
            entity.name = config.magicName
            entity.imageUrl = config.magicThumbnailUrl
            entity.setTabId(config.magicTabId)
            entity.magicPath = MagicJsonUtils.getMagicPath(magicModel)
            entity.magicMode = config.magicType
            recommendedMagic = entity
            magicProcessor?.presenter?.panelWrapper?.panelCallback?.selectMagic(entity, 7)
        }
    }

    /**
     * Delivered on the main thread, where the panel selection and the wrapper calls below run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMagicResultEvent(event: MagicResultEvent?) {
        Logger2.d(
            TAG,
            android.support.v4.media.b.b("onMagicResultEvent: code = ")
                .append(event?.resultCode ?: "null event").toString()
        )
        // Only result code 0 goes further; a null event, or code 1 from postCancelResult, stops
        // here.
        if (event == null || event.resultCode != 0) {
            return
        }
        if (mToolWrapper == null) {
            Logger2.w(TAG, "onMagicResultEvent: mToolWrapper == null")
            return
        }
        val jobId = mToolWrapper!!.jobId
        // The wrapper's job and its global config must both exist before a magic is applied from
        // the event.
        val job = SSZMediaManager.getInstance().getJob(jobId)
        if (job == null) {
            Logger2.w(TAG, "onMagicResultEvent: job == null")
            return
        }
        if (job.globalConfig == null) {
            Logger2.w(TAG, "onMagicResultEvent: globalConfig == null")
            return
        }


        val mediaMagicModel = event.magicModel
        if (mediaMagicModel == null) {
            Logger2.w(TAG, " magicPanelHelper same magic model null return-----")
            return
        }

        // The entity copies the event's model, takes its magic path and is marked as the default
        // magic. It is then selected in the panel with source code 10.
        val magicEntity = SSZMediaMagicEffectEntity(SSZMediaMagicModel())
        magicEntity.copyMagicModel(mediaMagicModel)
        magicEntity.magicPath = MagicJsonUtils.getMagicPath(mediaMagicModel)
        Logger2.d(TAG, " sameMagic path = ${magicEntity.magicPath}")
        magicEntity.setDefaultMagic(true)
        magicProcessor?.presenter?.panelWrapper?.panelCallback?.selectMagic(magicEntity, 10)
        // Applied as a user choice with the loading tip allowed, so applyMagicEntity's
        // trigger-toast branch can run.
        applyMagicEntity(magicEntity, isCheckFromUser = true, isApply = true, isIgnoreNeedShowLoadingTip = false)
    }

    /**
     * Skipped with no wrapper, and also for video jobs with product clip enabled. Photo jobs with
     * product clip enabled use tab index 1; every other case uses 3. For example, photo with clip
     * on gives 1, photo with clip off gives 3, and video with clip off gives 3. Each icon returned
     * for that index gets the cover and the drawable chosen by showNewMagicIcon.
     */
    override fun updateMagicIcon(coverUrl: String?) {
        if (mToolWrapper == null) {
            Logger2.w(TAG, "updateMagicIcon: mToolWrapper == null, coverUrl = $coverUrl")
            return
        }
        if (ConfigCenter.isProductClipEnabled(mToolWrapper!!.jobId) && "video" == mToolWrapper!!.mediaType) {
            Logger2.w(TAG, "updateMagicIcon: should not update magic icon when product clip is enabled")
            return
        }
        Logger2.w(TAG, "updateMagicIcon: mToolWrapper != null, coverUrl = $coverUrl")
        val tabIndex = if (ConfigCenter.isProductClipEnabled(mToolWrapper?.jobId) && "photo" == mToolWrapper!!.mediaType) {
            1
        } else {
            3
        }
        val magicItems = mToolWrapper!!.getMagicIcons(tabIndex)
        for (magicItem in magicItems) {
            if (showNewMagicIcon) {
                magicItem.setIconWithCover(R.drawable.media_sdk_tool_item_magic_new, coverUrl, null)
            } else {
                magicItem.setIconWithCover(R.drawable.media_sdk_ic_magic, coverUrl, null)
            }
        }
    }

    /** The camera mode a media type's tools stand under: 2 video, 1 photo. */
    fun getMagicIndex(mediaType: String?): Int = if ("video" == mediaType) 2 else 1

    /** The magic applied in the current function mode. */
    fun getCurrentMagic(): SSZMediaMagicEffectEntity? = appliedMagicStates[magicProcessor?.getFuncMode() ?: 2]

    /**
     * Only the processor is released; appliedMagicStates, recommendedMagic and the selection
     * snapshot stay as they are.
     */
    override fun releaseMagic() {
        magicProcessor?.release()
    }

    /**
     * Compares the current mode's applied uuid with lastMagicId: "a1" against "b2" gives true, and
     * "a1" against "a1" gives false. getShowDurationMillis overwrites lastMagicId, so this check
     * has to be called before it to compare against the earlier baseline.
     */
    override fun hasMagicChanged(): Boolean {
        val magicModel = getCurrentMagic()
        val magicId = magicModel?.uuid
        return !TextUtils.equals(lastMagicId, magicId)
    }

    /**
     * Moves the baseline to the current uuid and returns the millis since the panel was shown. For
     * example, shown at 1000 and read at 4500 gives 3500. toInt keeps only the low 32 bits, so a
     * span longer than Int.MAX_VALUE millis wraps around.
     */
    override fun getShowDurationMillis(): Int {
        val magicModel = getCurrentMagic()
        lastMagicId = magicModel?.uuid ?: ""
        return (System.currentTimeMillis() - panelShowTimeMillis).toInt()
    }

    /**
     * Every callback reads the helper through helperRef and does nothing once get() returns null.
     */
    class MagicPanelCallbackImpl(instance: SSZMagicPanelHelper) : LiveMagicCallback {
        val helperRef by lazy { WeakReference(instance) }

        /**
         * Notifies the dismiss listener, then compares the selection at hide with the snapshot
         * taken in onPanelShown. Both null means no change, exactly one null means a change, and
         * two set entities count as changed when their magic ids differ. Examples: none before and
         * m1 now gives "add"; m1 before and none now gives "cancel"; id A before and id B now
         * gives "edit". The change is reported only when the processor's page mode is 0. After
         * that the wrapper is marked hidden, and the icon is reset if the current mode has no
         * applied magic.
         */
        override fun onPanelDismissed() {
            helperRef.get()?.let {
                it.dismissListener?.onDismiss()
                val selectedMagicWhenHide = it.magicProcessor?.getSelectedMagic()
                androidx.cardview.d.h(
                    android.support.v4.media.b.b(" checkAndReportMagicChange selectedMagicWhenHide id: "),
                    selectedMagicWhenHide?.uuid, TAG
                )
                val pageMode = it.magicProcessor?.getPageMode() ?: 0
                androidx.core.graphics.e.e(" checkAndReportMagicChange pageMode: ", pageMode, TAG)
                val curSelectMagic = it.curSelectedMagic
                val toolWrapper = it.mToolWrapper

                val hasChanged = if (curSelectMagic != null && selectedMagicWhenHide != null) {
                    !selectedMagicWhenHide.mediaMagicModel.magicId.equals(
                        curSelectMagic.mediaMagicModel.magicId
                    )
                } else {
                    curSelectMagic == null && selectedMagicWhenHide != null ||
                        selectedMagicWhenHide == null && curSelectMagic != null
                }

                if (hasChanged) {
                    // The empty result can only come from entities whose magic ids differ while
                    // their uuids are equal, because equal ids never reach this point.
                    val result = when {
                        curSelectMagic == null && selectedMagicWhenHide != null -> "add"
                        curSelectMagic != null && selectedMagicWhenHide != null ->
                            if (curSelectMagic.uuid == selectedMagicWhenHide.uuid) "" else "edit"
                        else -> "cancel"
                    }
                    androidx.room.util.d.e("getMagicInfoActionType: result = ", result, TAG)
                    // Gated on the processor's page mode (0 when there is no processor), not on
                    // the wrapper's pageMode.
                    if (pageMode == 0 && toolWrapper != null) {
                        toolWrapper.reportMagicChange(result)
                    }
                }

                it.mToolWrapper?.setMagicPanelVisible(false)
                // Looks up the raw getFuncMode() key, without the fallback to 2 used by
                // recordAppliedMagicState and getCurrentMagic, so with no processor it reads the
                // null key.
                if (it.appliedMagicStates[it.magicProcessor?.getFuncMode()] == null) {
                    it.updateMagicIcon("")
                }
            }
        }

        /**
         * Takes the selection snapshot that onPanelDismissed later compares against, then marks
         * the panel visible on the wrapper.
         */
        override fun onPanelShown() {
            helperRef.get()?.let {
                it.curSelectedMagic = it.magicProcessor?.getSelectedMagic()
                androidx.cardview.d.h(
                    android.support.v4.media.b.b(" onShowInternal curSelectMagic id: "),
                    it.curSelectedMagic?.uuid, TAG
                )
                it.mToolWrapper?.let {
                    "video" == it.mediaType
                }
                it.mToolWrapper?.pageMode
                it.mToolWrapper!!.setMagicPanelVisible(true)
            }
        }

        override fun onMagicApplied(tabId: String, position: Int, entity: SSZMediaMagicEffectEntity?, isApply: Boolean, isCheckFromUser: Boolean, isIgnoreNeedShowLoadingTip: Boolean) {
            Logger2.d(TAG, " SSZMagicPanelHelper tabId:$tabId position:$position bApply:$isApply fromUser:$isCheckFromUser entity:$entity")
            // The panel's apply, user and loading-tip flags reach applyMagicEntity unchanged.
            helperRef.get()?.applyMagicEntity(entity, isCheckFromUser, isApply, isIgnoreNeedShowLoadingTip)
        }

        override fun onMagicUnselected(position: Int, tabId: String, entity: SSZMediaMagicEffectEntity?) {
            Logger2.d(TAG, " SSZMagicPanelHelper onMagicUnSelect position:$position tabId:$tabId entity:$entity")
            // Handled as a user removal: with isApply false the wrapper entity and the icon are
            // cleared and null is recorded for the mode, then the unselect is tracked with
            // isUnselect true.
            helperRef.get()?.applyMagicEntity(entity, true, false, false)
            helperRef.get()?.trackMagicSelection(position, tabId, entity, true)
        }

        override fun onMagicSwitch() {}

        /**
         * Notifies the wrapper's select listener, sets the music only when the magic's model has a
         * non-empty music id, then tracks the selection. This method does not call
         * applyMagicEntity.
         */
        override fun onMagicSelected(position: Int, tabId: String, entity: SSZMediaMagicEffectEntity?) {
            Logger2.d(TAG, " SSZMagicPanelHelper onMagicSelect position:$position tabId:$tabId entity:$entity")
            helperRef.get()?.let {
                it.mToolWrapper?.magicSelectListener?.onMagicSelect(entity)
                val musicId = entity!!.mediaMagicModel.musicId
                if (!musicId.isNullOrEmpty()) it.mToolWrapper?.setMusicEntity(entity)
                it.trackMagicSelection(position, tabId, entity, false)
            }
        }

        override fun onMagicFocusLost() {}

        /**
         * Impressions are deduplicated per tab through MagicViewTracker.seenItemIds, a map from
         * tab id to the uuids already seen. For example, u1 seen twice in tab t1 is reported once,
         * while u1 later seen in tab t2 is reported again. Entities with a null or empty tab id
         * are ignored.
         */
        override fun onMagicItemVisible(tabId: String?, position: Int, entity: SSZMediaMagicEffectEntity?) {
            Logger2.d(TAG, " onMagicListItemVisible id:$tabId position:$position magicName:${entity?.magicName}")
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val postType: String = it.mToolWrapper!!.postType

                if (!entity?.tabId.isNullOrEmpty() && entity != null) {
                    val itemMap = MagicViewTracker.seenItemIds
                    // A fresh set is created both when the tab is absent and when it maps to null,
                    // so the lookup below always finds a set.
                    if (!itemMap.containsKey(entity.tabId) || itemMap[entity.tabId] == null) {
                        itemMap[entity.tabId] = linkedSetOf()
                    }
                    val ids = itemMap[entity.tabId]!!
                    if (!ids.contains(entity.uuid)) {
                        ids.add(entity.uuid)

                        val buzId = SSZMediaManager.getInstance().getBusinessId(jobId)
                        TrackReporter.getInstance().reportMagicItemImpression(
                            TrackUtils.toBizId(buzId),
                            TrackUtils.getCurrentPage(),
                            TrackUtils.getPrePage(jobId, ""),
                            jobId, entity.uuid, entity.tabName, position, postType
                        )
                    }
                }
            }
        }

        override fun onMagicCategoryChanged() {}

        override fun onGalleryHidden() {
            helperRef.get()?.let {
                Logger2.d(TAG, " SSZMagicPanelHelper galleryShowVisibleStateChangeInternal bShow: false")
                it.magicProcessor?.release()
            }
        }

        override fun onMagicPanelClosed() {}

        override fun onMagicRefresh() {

        }

        /**
         * Reported only when the processor's page mode is 0, which is also the value with no
         * processor; a null item id or tab name is sent as "".
         */
        override fun reportItemAction(position: Int, itemId: String?, tabName: String?) {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val sessionId = TrackUtils.getPrePage(jobId, "")
                val postType = it.mToolWrapper?.postType.orEmpty()

                if (funcMode == 0) {
                    TrackReporter.getInstance().reportMagicItemAction(
                        JobUtils.getBizNo(jobId),
                        TrackUtils.getCurrentPage(), sessionId, jobId, itemId ?: "", tabName ?: "", position, postType
                    )
                }
            }
        }

        /**
         * Clears the wrapper's magic and the icon but leaves appliedMagicStates as it is. The
         * clear is then tracked according to the processor's page mode: mode 0 uses the page name
         * and function value, mode 1 uses the clear-all event, and any other mode sends neither.
         * The TrackSendTask at the end runs in every case.
         */
        override fun onClearApplied() {
            helperRef.get()?.let {
                androidx.cardview.c.h(
                    android.support.v4.media.b.b("clear applied magic: mToolWrapper != null? "),
                    it.mToolWrapper != null, TAG
                )
                it.mToolWrapper?.setMagicEntity(null)
                it.updateMagicIcon("")
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val magicFuncMode = it.magicProcessor?.getFuncMode() ?: 2
                val pageMode = it.mToolWrapper?.pageMode ?: 0

                // Read after the wrapper was cleared; its uuid, or "" when nothing is selected,
                // goes to the tracker.
                val magicModel = it.magicProcessor?.getSelectedMagic()
                when (funcMode) {
                    0 -> {
                        MagicViewTracker.analytics.trackMagicClear(jobId, MagicViewTracker.toPageName(magicFuncMode), TrackUtils.getFuncModeValue(magicFuncMode), pageMode, if (magicModel == null) "" else magicModel.uuid)
                    }
                    1 -> {
                        MagicViewTracker.analytics.trackMagicClearAllSelect(jobId, if (magicModel == null) "" else magicModel.uuid, pageMode)
                    }
                }
                val buzId = SSZMediaManager.getInstance().getBusinessId(it.mToolWrapper!!.jobId)
                TrackSendTask(
                    TrackReporter.getInstance(),
                    TrackUtils.toBizId(buzId),
                    it.mToolWrapper!!.jobId,
                    TrackUtils.getCurrentPage(),
                    TrackUtils.getPrePage(it.mToolWrapper!!.jobId, "")
                ).execute()
            }
        }

        /**
         * Never intercepts, so every magic goes through in this callback; lock checks are done in
         * MagicInterruptCheckerImpl.
         */
        override fun shouldInterceptMagic(entity: SSZMediaMagicEffectEntity?, curTabId: String): Boolean {
            return false
        }

        override fun onMagicPageChanged(position: Int, table: SSZMediaMagicTable?, refresh: Boolean) {
            Logger2.d(
                TAG,
                androidx.recyclerview.widget.c0.c(" SSZMagicPanelHelper onMagicPageSelected position = ", position, " tabId = ")
                    .append(table?.magicTabId).append(" tabName = ")
                    .append(table?.magicName).append(" scroll = ").append(refresh).toString()
            )
        }

        override fun onToastRequested(toastContent: String?, showAbove: Boolean) {
            // showCenterToast drops the toast when there is no wrapper or when the content is null
            // or empty.
            helperRef.get()?.showCenterToast(toastContent, showAbove)
        }

        override fun onMagicModelApplied(entity: SSZMediaMagicEffectEntity) {
            // Hands the entity to the wrapper's music setter, not its magic setter.
            helperRef.get()?.mToolWrapper?.setMusicEntity(entity)
        }

        override fun onMagicEntityApplied(entity: SSZMediaMagicEffectEntity) {
            // Wraps the entity with true and bypasses applyMagicEntity, so the icon and
            // appliedMagicStates are left unchanged.
            helperRef.get()?.mToolWrapper?.setMagicEntity(com.google.android.exoplayer2.source.chunk.g(entity, true))
        }

        override fun onPanelLoaded() {

        }

        /**
         * Reports a tap with an empty item name: page mode 1 sends an item click and page mode 0
         * sends an item tap with the page name and function value.
         */
        override fun onMagicPanelReset() {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val magicFuncMode = it.magicProcessor?.getFuncMode() ?: 2
                val pageMode = it.mToolWrapper?.pageMode ?: 0

                if (1 == funcMode) {
                    MagicViewTracker.analytics.trackMagicItemClick(jobId, "", pageMode)
                } else if (funcMode == 0) {
                    MagicViewTracker.analytics.trackMagicItemTap(jobId,
                            MagicViewTracker.toPageName(magicFuncMode), TrackUtils.getFuncModeValue(magicFuncMode), pageMode, "")
                }
            }
        }

        /**
         * Tab impressions are reported only for page mode 0 and only the first time a tab id shows
         * up, tracked through MagicViewTracker.seenTabIds; a null table is ignored. getPrePage
         * gets an empty business id.
         */
        override fun onMagicTabVisible(position: Int, table: SSZMediaMagicTable?) {
            Logger2.d(
                TAG,
                androidx.recyclerview.widget.c0.c(" onMagicTabItemViewVisible index:", position, " tabName:")
                    .append(table?.magicName).append(" tabId:")
                    .append(table?.magicTabId).toString()
            )
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val businessId = ""
                val sessionId = TrackUtils.getPrePage(jobId, businessId)
                val postType = it.mToolWrapper?.postType.orEmpty()
                if (funcMode == 0) {
                    if (table != null && !MagicViewTracker.seenTabIds.contains(table.magicTabId)) {
                        MagicViewTracker.seenTabIds.add(table.magicTabId)
                        TrackReporter.getInstance().reportMagicTabImpression(
                            JobUtils.getBizNo(jobId),
                            TrackUtils.getCurrentPage(), sessionId, jobId, table.magicTabId, table.magicName, position, postType
                        )
                    }
                }
            }
        }

        /**
         * Not deduplicated: in page mode 0, every exposure of a non-null table sends a new
         * TrackMagicTabTask.
         */
        override fun onMagicTabExposed(position: Int, table: SSZMediaMagicTable?) {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val businessId = ""
                val sessionId = TrackUtils.getPrePage(jobId, businessId)

                if (funcMode == 0 && table != null) {
                    TrackMagicTabTask(
                        TrackReporter.getInstance(),
                        JobUtils.getBizNo(jobId),
                        TrackUtils.getCurrentPage(), sessionId, jobId, table.magicTabId, table.magicName, position
                    ).execute()
                }
            }
        }

        /**
         * Page mode 1 reports an item click with the tab name and page mode fixed at 0; page mode
         * 0 reports an item tap with the real page mode.
         */
        override fun onMagicTabTapped(table: SSZMediaMagicTable?) {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val magicFuncMode = it.magicProcessor?.getFuncMode() ?: 2
                val pageMode = it.mToolWrapper?.pageMode ?: 0

                if (null != table) {
                    if (1 == funcMode) {
                        MagicViewTracker.analytics.trackMagicItemClick(jobId, table.magicName, 0)
                    } else if (funcMode == 0) {
                        MagicViewTracker.analytics.trackMagicItemTap(jobId, MagicViewTracker.toPageName(magicFuncMode), TrackUtils.getFuncModeValue(magicFuncMode), pageMode, table.magicName)
                    }
                }
            }
        }

        /**
         * Sends the same tracker calls as onMagicCancel, with a final argument of 1 where cancel
         * sends 0; mode 0 also carries the tab name.
         */
        override fun onMagicTypeSelected(table: SSZMediaMagicTable?) {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val magicFuncMode = it.magicProcessor?.getFuncMode() ?: 2
                val pageMode = it.mToolWrapper?.pageMode ?: 0
                if (null != table) {
                    if (1 == funcMode) {
                        MagicViewTracker.analytics.trackMagicTabCancel(jobId, "", 1)
                    } else if (funcMode == 0) {
                        MagicViewTracker.analytics.trackMagicTabClick(jobId, MagicViewTracker.toPageName(magicFuncMode), TrackUtils.getFuncModeValue(magicFuncMode), pageMode, table.magicName, 1)
                    }
                }
            }
        }

        /**
         * Needs no table: mode 1 sends a tab cancel and mode 0 a tab click with an empty name,
         * each with 0 as the final argument.
         */
        override fun onMagicCancel() {
            helperRef.get()?.let {
                val jobId = it.mToolWrapper?.jobId.orEmpty()
                val funcMode = it.magicProcessor?.getPageMode() ?: 0
                val magicFuncMode = it.magicProcessor?.getFuncMode() ?: 2
                val pageMode = it.mToolWrapper?.pageMode ?: 0

                if (1 == funcMode) {
                    MagicViewTracker.analytics.trackMagicTabCancel(jobId, "", 0)
                } else if (funcMode == 0) {
                    MagicViewTracker.analytics.trackMagicTabClick(jobId, MagicViewTracker.toPageName(magicFuncMode), TrackUtils.getFuncModeValue(magicFuncMode), pageMode, "", 0)
                }
            }
        }

        companion object {
            private const val TAG = "SSZMagicPanelHelper"
        }
    }

    /**
     * Interrupts a magic only when the wrapper's data source reports it locked. "== true" turns a
     * missing helper, wrapper or data source into false.
     */
    class MagicInterruptCheckerImpl(instance: SSZMagicPanelHelper) : MagicInterruptChecker {

        val helperRef by lazy { WeakReference(instance) }

        override fun shouldInterrupt(magicModel: SSZMediaMagicEffectEntity, curTabId: String): Boolean {
            val instance = helperRef.get()
            if (instance?.mToolWrapper?.magicDataSource?.isMagicLocked(magicModel) == true) {
                return true
            }
            return false
        }

        /**
         * Nothing is done when an interrupt is notified.
         */
        override fun onInterruptNotified(magicModel: SSZMediaMagicEffectEntity, curTabId: String) {

        }

    }

    /**
     * Routes download events by resource type: 3, 4 and 5 go to the batch reports, 6 to the
     * single-item reports, and 7 to an existing download record. Any other type is only logged,
     * and every report needs a non-empty job id and item id.
     */
    class MagicDownloadListenerImpl(instance: SSZMagicPanelHelper) : MagicDownloadEventListener {
        val helperRef by lazy { WeakReference(instance) }

        override fun onDownloadStart(resType: Int, downloadItem: MagicDownloadItem) {
            val helper = helperRef.get() ?: return
            val magicId = downloadItem.itemId
            val jobId = helper.mToolWrapper?.jobId.orEmpty()
            if (jobId.isNotEmpty() && magicId.isNotEmpty()) {
                when (resType) {
                    3, 4, 5 -> {
                        ExportTrackReporter.getInstance().reportDownloadStart(jobId, magicId, "magic")
                    }
                    6 -> {
                        ExportTrackReporter.getInstance().reportSingleDownloadStart(jobId, magicId, "magic")
                    }
                    7 -> {
                        // Type 7 only starts the tracker of a record that already exists; when no
                        // record is found nothing is started.
                        ExportTrackReporter.getInstance().findDownloadRecord(jobId, magicId, "magic", "")?.tracker?.onStart()
                    }
                }
            }
            androidx.core.graphics.e.e(" MagicDownloadEventListenerImpl onDownloadStart resType:", resType, TAG)
        }

        /**
         * Only type 6 errors are reported; for every other type the error is just logged.
         */
        override fun onDownloadError(resType: Int, downloadItem: MagicDownloadItem, e: java.lang.Exception?) {
            Logger2.d(TAG, " MagicDownloadEventListenerImpl onDownloadError resType:$resType")
            if (resType == 6) {
                val helper = helperRef.get() ?: return
                val magicId = downloadItem.itemId
                val jobId = helper.mToolWrapper?.jobId.orEmpty()
                if (jobId.isEmpty() || magicId.isNullOrEmpty()) return
                ExportTrackReporter.getInstance().reportDownloadError(jobId, magicId, "magic", e, TrackUtils.getCurrentPage(), TrackUtils.getPrePage(jobId, ""))
            }
        }

        /**
         * isTrackTermination is set only for a known type with non-empty ids. The overall result
         * is sent only when isReportLast is also true. For example, type 6 with ids and
         * isReportLast true sends reportDownloadComplete(false) and then reportDownloadResult,
         * while type 8 only logs.
         */
        override fun onDownloadComplete(resType: Int, downloadItem: MagicDownloadItem, isReportLast: Boolean) {
            val helper = helperRef.get() ?: return
            val magicId = downloadItem.itemId
            val jobId = helper.mToolWrapper?.jobId.orEmpty()
            var isTrackTermination = false
            if (jobId.isNotEmpty() && magicId.isNotEmpty()) {
                when (resType) {
                    3, 4, 5 -> {
                        isTrackTermination = true
                        ExportTrackReporter.getInstance().reportDownloadComplete(jobId, magicId, true)
                    }
                    6 -> {
                        isTrackTermination = true
                        ExportTrackReporter.getInstance().reportDownloadComplete(jobId, magicId, false)
                    }
                    7 -> {
                        isTrackTermination = true
                        ExportTrackReporter.getInstance().reportRecordDownloadComplete(jobId, magicId)
                    }
                }
            }
            if (isTrackTermination && isReportLast) {
                ExportTrackReporter.getInstance().reportDownloadResult(jobId, magicId, TrackUtils.getCurrentPage(), TrackUtils.getPrePage(jobId, "") ?: "")
            }
            Logger2.d(TAG, " MagicDownloadEventListenerImpl onDownloadComplete resType:$resType lastRes:$isReportLast")
        }
    }

    /**
     * Central apply and remove step. When applying, the icon takes a non-null entity's cover and
     * the wrapper gets the entity wrapped with the user flag; a null entity is still wrapped and
     * passed on. A user choice that does not ignore the loading tip, with both d.w() and d.y()
     * true, shows the trigger toast for type-5 magic that has toast text and logs any trigger GIF
     * URL. When removing, the wrapper and icon are cleared. Both paths then record the mode's
     * state.
     */
    fun applyMagicEntity(entity: SSZMediaMagicEffectEntity?, isCheckFromUser: Boolean, isApply: Boolean, isIgnoreNeedShowLoadingTip: Boolean) {
        if (isApply) {
            entity?.let {
                updateMagicIcon(it.getMagicCoverUrl())
            }
            mToolWrapper?.setMagicEntity(com.google.android.exoplayer2.source.chunk.g(entity, isCheckFromUser))

            // A user choice with the tip not ignored is the only case that can show the trigger
            // toast or log the GIF URL.
            if (isCheckFromUser && !isIgnoreNeedShowLoadingTip) {
                if (com.google.android.play.core.appupdate.d.w() && com.google.android.play.core.appupdate.d.y()) {
                    entity?.let {
                        if (!TextUtils.isEmpty(it.getTriggerToast()) &&
                            it.getMagicType() == 5
                        ) {
                            showCenterToast(it.getTriggerToast(), true)
                        }
                        if (!TextUtils.isEmpty(it.getTriggerGifUrl())) {
                            Logger2.d(
                                TAG_TRIGGER_GIF_URL,
                                android.support.v4.media.b.b("TriggerGifUrl: ").append(it.getTriggerGifUrl()).toString()
                            )
                        }
                    }
                } else {
                    Logger2.w(TAG, " checkAndShowMMCTriggerToast magic toggle off return")
                }
            }
        } else {
            mToolWrapper?.setMagicEntity(null)
            updateMagicIcon("")
        }
        // The state is recorded on both apply and removal. On removal null is stored, so the
        // entry no longer names the removed magic.
        recordAppliedMagicState(if (isApply) entity else null)
    }

    /**
     * A null entity sends nothing. Otherwise the select state goes to MagicViewTracker, the select
     * result to TrackReporter, and, when both the job id and the magic id are non-empty, an export
     * select to ExportTrackReporter.
     */
    fun trackMagicSelection(position: Int, tabId: String, entity: SSZMediaMagicEffectEntity?, isUnselect: Boolean) {
        entity?.let {
            val jobId = mToolWrapper?.jobId.orEmpty()
            val mode = magicProcessor?.getFuncMode() ?: 2
            val pageMode = mToolWrapper?.pageMode ?: 0
            MagicViewTracker.analytics.trackMagicSelectState(
                jobId,
                MagicViewTracker.toPageName(mode),
                TrackUtils.getFuncModeValue(mode),
                it.getUuid(),
                it.getTabName(),
                position,
                it.hasDownloaded(),
                pageMode,
                isUnselect
            )

            // The unselect flag wins: an unselect gives "cancel" even for a downloaded magic, a
            // downloaded selection gives "select", and an undownloaded one gives "start_download".
            val result = when {
                isUnselect -> "cancel"
                it.hasDownloaded() -> "select"
                else -> "start_download"
            }
            val buzId = SSZMediaManager.getInstance().getBusinessId(mToolWrapper!!.jobId)
            TrackReporter.getInstance().reportMagicItemSelect(
                TrackUtils.toBizId(buzId),
                it.getMagicId(),
                jobId, it.getLocation(), it.getTabName().orEmpty(),
                result, TrackUtils.getCurrentPage(),
                TrackUtils.getPrePage(mToolWrapper!!.jobId, "")
            )

            if (jobId.isNotEmpty() && !it.getMagicId().isNullOrEmpty()) {
                ExportTrackReporter.getInstance().reportMagicSelect(jobId, it.getMagicId())
            }
        }
    }

    /**
     * The key falls back to 2 without a processor. Each call overwrites that mode's entry, and the
     * LinkedHashMap keeps the modes in the order they were first written.
     */
    fun recordAppliedMagicState(entity: SSZMediaMagicEffectEntity?) {
        val magicFuncMode = magicProcessor?.getFuncMode() ?: 2
        appliedMagicStates[magicFuncMode] = entity
        com.amazonaws.util.a.e(
            StringBuilder().append(" setCurApplyMagicState funcMode = ").append(magicFuncMode)
                .append(" magicId = "),
            entity?.uuid, TAG
        )
    }

    /**
     * Needs a wrapper and non-empty content; without either it logs and shows nothing.
     */
    fun showCenterToast(content: String?, showAbove: Boolean) {
        if (mToolWrapper == null) {
            Logger2.w(TAG, "showCenterToast: mToolWrapper == null")
            return
        } else {
            Logger2.w(TAG, "showCenterToast: mToolWrapper != null")
        }
        if (content.isNullOrEmpty()) {
            Logger2.w(TAG, "showCenterToast failed content null or empty")
            return
        }
        mToolWrapper!!.showToast(content, showAbove)
    }

    /**
     * isResumed guards the pause, so repeated onPause calls pause the panel content only once
     * until onResume sets the flag again.
     */
    override fun onPause() {
        magicProcessor?.let {
            if (it.isResumed) {
                it.isResumed = false
                Logger2.d(TAG_P, " magicPanelProcessor onPause")
                it.presenter?.panelWrapper?.let { view ->
                    Logger2.d(TAG_V, " magicPanelWrapper onPause----")
                    view.panelContent?.pause()
                }
            }
        }
    }

    /**
     * Mirrors onPause: content is resumed only on the change from paused to resumed.
     */
    override fun onResume() {
        magicProcessor?.let {
            if (!it.isResumed) {
                it.isResumed = true
                Logger2.d(TAG_P, " magicPanelProcessor onResume")
                it.presenter?.panelWrapper?.let { view ->
                    Logger2.d(TAG_V, " magicPanelWrapper onResume----")
                    view.panelContent?.resume()
                }
            }
        }
    }

    /**
     * Ends EventBus delivery to both subscribers; the processor is not released here, which is
     * left to releaseMagic.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val TAG = "SSZMagicPanelHelper"

        private const val TAG_P = "SSZMagicPanelProcessor"
        private const val TAG_V = "SSZMagicPanelWrapper"

        private const val TAG_TRIGGER_GIF_URL = "TriggerGifUrl"
    }
}
