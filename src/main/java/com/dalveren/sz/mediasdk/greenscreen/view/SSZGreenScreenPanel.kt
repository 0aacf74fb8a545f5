/*
 * Runs the green-screen background panel. It has an adapter-backed icon list plus a bottom bar
 * whose items 0, 1 and 2 drive the straw (manual cut) controller, the AI cut view and the safe
 * frame. Every matting change goes out as a MediaChromaMattingParamsEvent to greenScreenConfig's
 * mattingHandler. The constructor loads cached straw, safe-frame and bottom-bar state from
 * KvStore; show() pushes it into the views and snapshots the chroma config, and the inner
 * listeners keep the records and bar selection in step. requestClose compares that snapshot with
 * the live config before closePanel sends it back, and ready2 with presenter.isLiving chooses
 * between full and compact modes.
 */
package com.dalveren.sz.mediasdk.greenscreen.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.internal.c0
import com.dalveren.android.pluginchat.data.database.dao.SaveIconCallable
import com.dalveren.app.sdk.modules.UserInfoModule
import com.dalveren.app.ui.home.native_home.view.bottomtab.LoadStateRunnable
import com.dalveren.br.R
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.SliderTouchListener
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent
import com.dalveren.sz.mediasdk.medianative.function.SSZHumanSegmentFunction
import com.dalveren.sz.mediasdk.function.greenscreen.GreenScreenFunction
import com.dalveren.sz.mediasdk.greenscreen.GreenScreenConfig
import com.dalveren.sz.mediasdk.greenscreen.GreenScreenTracker
import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import com.dalveren.sz.mediasdk.greenscreen.presenter.DeleteIconTask
import com.dalveren.sz.mediasdk.greenscreen.presenter.GreenScreenPresenter
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.live.aicut.AiCutListener
import com.dalveren.sz.mediasdk.live.aicut.AiCutView
import com.dalveren.sz.mediasdk.live.camera.monitor.GreenScreenMonitor
import com.dalveren.sz.mediasdk.live.guide.GuideController
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.LogicBridge
import com.dalveren.sz.mediasdk.live.safeframe.SSZSafeFrameRecord
import com.dalveren.sz.mediasdk.live.safeframe.SafeFrameController
import com.dalveren.sz.mediasdk.live.safeframe.SafeFrameListener
import com.dalveren.sz.mediasdk.live.straw.SSZStrawRecord
import com.dalveren.sz.mediasdk.live.straw.StrawController
import com.dalveren.sz.mediasdk.live.straw.istraw.ChromaMattingListener
import com.dalveren.sz.mediasdk.live.widget.BottomBarView
import com.dalveren.sz.mediasdk.live.widget.SSZGreenScreenBottomBarState
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.utils.ImageCacheUtils
import com.dalveren.sz.mediasdk.mediautils.utils.ImageDownloadTarget
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger as MediaLog
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.hint.HintTooltip
import com.dalveren.sz.mediasdk.util.track.AiCutUsedTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.PanelImpressionTrack
import com.dalveren.sz.mediasdk.util.track.PanelShowTrack
import com.dalveren.sz.mediasdk.util.track.PreviewImpressionTrack
import com.dalveren.sz.mediasdk.util.track.SectionClickTrack
import com.dalveren.sz.mediasdk.util.track.SectionImpressionTrack
import com.dalveren.sz.mediasdk.util.track.StrawResultTrack
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.widget.DispatchRelativeLayout
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.sz.mediauicomponent.dialog.DialogHelper
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipAlignment
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipBuilder
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipController
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipPosition
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingSafeZone
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import java.util.Locale

/**
 * It implements GreenScreenPanelListener and PresenterViewListener, whose overrides here are
 * onItemSelect, onItemDelete and onLoadStateChanged. Icon-list results arrive instead through
 * presenterListener, which reaches the panel only through a WeakReference.
 */
class SSZGreenScreenPanel: RelativeLayout, GreenScreenPanelListener, GreenScreenPresenter.PresenterViewListener {
    /**
     * Set once from the constructor's Context, the same one handed to the RelativeLayout
     * constructor.
     */
    @JvmField
    val hostContext: Context
    /**
     * 模块Presenter
     */
    @JvmField
    var presenter: GreenScreenPresenter?
    val presenterListener: PresenterListener = PresenterListener(this)

    /**
     * Target of every matting event this panel sends, and the source of panelCallback for
     * notifyPanelState. While it is null, those events and callbacks are dropped without error.
     */
    var greenScreenConfig: GreenScreenConfig? = null
    @JvmField
    var loadingView: SSZMediaLoadingView? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: SSZGreenScreenAdapter? = null
    /**
     * The background currently applied. onItemSelect and closePanel set it and clearBackground
     * clears it. Its path feeds the straw and AI cut effects, and hasValidSelection needs it to
     * have a non-empty path.
     */
    var selectedIcon: SSZGreenScreenBgIcon? = null

    /**
     * Read only in hidePanel's animation end, to save the first visible list position for the next
     * show().
     */
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    /**
     * Holds the setup tip from showSetupTipOnce so that dismissTooltip can close it.
     */
    var tooltip: TooltipController? = null
    var hintTooltip: HintTooltip? = null

    var dispatchLayout: DispatchRelativeLayout? = null
    var controlLayout: RelativeLayout? = null
    var titleText: TextView? = null
    var previewContainer: LinearLayout? = null
    var previewText: RobotoTextView? = null
    var previewIcon: ImageView? = null
    var albumIcon: ImageView? = null
    var aiCutIcon: ImageView? = null
    var hintView: RobotoTextView? = null
    var editFrame: FrameLayout? = null
    var maskFrame: FrameLayout? = null
    var maskLayout: FrameLayout? = null
    var previewFrame: FrameLayout? = null
    var iconView: ImageView? = null
    var actionIcon: ImageView? = null

    var panelLayout: RelativeLayout? = null
    var bottomLayout: RelativeLayout? = null

    /**
     * 吸色功能类
     */
    var strawView: StrawController? = null

    /**
     * 绿幕安全框功能类
     */
    var safeFrameView: SafeFrameController? = null

    /**
     * 首次使用引导功能类
     */
    var guideController: GuideController? = null

    /**
     * 动画
     */
    var animator: ObjectAnimator? = null
    var animationEnable: Boolean = false

    /**
     * 状态
     */
    var cleanMode: Boolean = false
    /**
     * Set true when a background is applied through onItemSelect or restored in closePanel. It is
     * set false on unselect and on the compact reset in show(). Together with selectedIcon it
     * gates the three bottom-bar features.
     */
    var hasSelection: Boolean = false
    /**
     * True from show() until hidePanel().
     */
    var panelShown: Boolean = false
    /**
     * Holds the AI cut start built in onItemClick. It runs at once unless the first-use AI cut
     * guide applies, in which case it stays stored here.
     */
    var pendingAction: Runnable? = null
    /**
     * When false, requestClose treats the panel as modified and asks before closing.
     */
    var needConfigCheck: Boolean = false
    /**
     * Computed in show(). It is true only for the compact panel, with a presenter present, while
     * the per-user setup-tip key is unset. Its value is mirrored into
     * GreenScreenTracker.setupTipShowing.
     */
    var showSetupTip: Boolean = false

    /**
     * Created on the first requestClose and reused afterwards, so the isShowing check of its
     * dialog can stop a second dialog from opening.
     */
    var closeDialog: DialogHelper? = null

    /**
     * Created lazily at the end of show() and posted by schedulePreviewGuide with a 1000 ms delay.
     * cancelPreviewGuide removes it from previewContainer's queue.
     */
    var hidePreviewTask: com.google.android.exoplayer2.source.hls.o? = null

    /**
     * Holds the last value passed to show() and starts true. Together with presenter.isLiving it
     * decides isFullPanel and isLivePanel, and it is also handed to onPanelClosed.
     */
    var ready2: Boolean = true
    var hintFrame: FrameLayout? = null
    @JvmField
    var bottomBar: BottomBarView? = null
    /**
     * Updated in show() from bottomBarState's selected ids, and only on the compact panel without
     * the setup tip.
     */
    var cutModeIndicator: CutModeIndicator? = null
    @JvmField
    var aiCutView: AiCutView? = null

    /** The views the streamer's page sets up when it builds the panel (media_sdk_green_screen_dialog). */
    @JvmField var topBar: RelativeLayout? = null
    @JvmField var clearEffectView: ImageView? = null
    @JvmField var bottomContent: DispatchRelativeLayout? = null
    @JvmField var bottomContainer: RelativeLayout? = null
    @JvmField var bottomTipLayout: FrameLayout? = null
    @JvmField var bottomTipView: TextView? = null
    @JvmField var listContainer: FrameLayout? = null
    @JvmField var closeView: ImageView? = null
    @JvmField var confirmView: ImageView? = null
    @JvmField var addAlbumLayout: RelativeLayout? = null
    @JvmField var addAlbumView: ImageView? = null
    @JvmField var useTipView: RobotoTextView? = null
    @JvmField var bottomBarContainer: FrameLayout? = null
    @JvmField var menuTipContainer: FrameLayout? = null
    @JvmField var menuTipView: GreenScreenMenuTipView? = null
    @JvmField var deleteToast: com.dalveren.sz.endpoint.endpointservice.manager.ToastViewHolder? = null
    @JvmField var deleteTooltip: com.dalveren.sz.mediasdk.ui.view.edit.tooltip.TooltipPopup? = null
    @JvmField var clearPreviewText: RobotoTextView? = null
    @JvmField var clearPreviewLayout: LinearLayout? = null
    @JvmField var clearPreviewIcon: ImageView? = null
    @JvmField var manualCutContainer: FrameLayout? = null
    @JvmField var strawProcessor: com.dalveren.sz.mediasdk.live.straw.SSZStrawProcessor? = null
    @JvmField var safeFrameProcessor: com.dalveren.sz.mediasdk.live.safeframe.SSZSafeFrameProcessor? = null
    @JvmField var guideProcessor: com.dalveren.sz.mediasdk.live.guide.SSZGuideProcessor? = null
    @JvmField var aiCutContainer: FrameLayout? = null
    var contentFrame: FrameLayout? = null

    /**
     * 面板展示时保存的抠图配置
     */
    var chromaConfig: SSPCameraChromaMattingConfig? = null

    /**
     * 缓存当前 record
     */
    var currentRecord: SSZStrawRecord

    /**
     * 本次直播已经缓存的绿幕 record
     */
    var cachedRecord: SSZStrawRecord

    /**
     * 缓存安全框record，用于恢复
     */
    var safeFrameRecord: SSZSafeFrameRecord

    /**
     * 本次直播已经缓存的BottomBarState
     */
    var bottomBarState: SSZGreenScreenBottomBarState

    /**
     * 面板收起时列表第一个可见的位置
     */
    var savedScrollPosition: Int

    /**
     * The cached records are read from KvStore only here. Later changes reach them through the
     * fields themselves, as onColorDetected does. Without a presenter every record is a fresh
     * default, and both straw records get strawType 1.
     */
    constructor(ctx: Context, jobId: String, presenter: GreenScreenPresenter?) : super(ctx) {
        this.hostContext = ctx
        this.presenter = presenter
        ready2 = true

        // show() overwrites this value with cachedRecord.copy().
        currentRecord = SSZStrawRecord().apply {
            strawType = 1
        }
        // The lambda yields the loaded record after the type fix-up below. If that record is null,
        // the elvis branch gives a new record with strawType 1.
        cachedRecord = presenter?.let {
            val key = it.getCacheKey("green_screen_manual_cut_used_")

            // The key is checked first, so a missing key gives a fresh record without a getObject
            // call. The result of the check is also logged.
            val has = KvStore.contains(key)
            MediaLog.info(it.tag, " fetchStrawRecordFromCache key = $key contains = $has")
            val record: SSZStrawRecord? = if (has) KvStore.getObject(key, SSZStrawRecord::class.java, SSZStrawRecord()) else SSZStrawRecord()
            // 记录类型为0时，根据缓存补全类型和首次检测到的颜色
            record?.also { r ->
                if (r.strawType == 0) {
                    // Type 0 is upgraded here. The global "manual_intensity" flag gives type 4;
                    // otherwise the record gets type 1, plus the first detected color when one is
                    // stored. Example: strawType 0, no intensity flag and a stored color
                    // "#aabbccdd" end as type 1 with colorHex "#aabbccdd".
                    val newType: Int
                    if (KvStore.contains("manual_intensity")) {
                        newType = 4
                    } else {
                        // This is the same key that StrawListener.onColorDetected writes the first
                        // detected color under.
                        val firstColorKey = it.getCacheKey("first_detected_color_")
                        if (KvStore.contains(firstColorKey)) {
                            val rgbaStr = KvStore.getString(firstColorKey, null)
                            // An empty or missing stored string leaves colorHex unchanged.
                            if (!rgbaStr.isNullOrEmpty()) {
                                r.colorHex = rgbaStr
                            }
                        }
                        newType = 1
                    }
                    r.strawType = newType
                }
            }
        } ?: SSZStrawRecord().apply {
            strawType = 1
        }
        // Same load pattern as the straw record, without a type fix-up. A null lambda result falls
        // back to an empty SSZSafeFrameRecord.
        safeFrameRecord = presenter?.let {
            val key = it.getCacheKey("green_screen_safe_frame_used_prefix_")
            val has = KvStore.contains(key)
            MediaLog.info(it.tag, " fetchSafeFrameRecordFromCache key = $key contains = $has")
            val record: SSZSafeFrameRecord? = if (has) KvStore.getObject(key, SSZSafeFrameRecord::class.java, SSZSafeFrameRecord()) else SSZSafeFrameRecord()
            record
        } ?: SSZSafeFrameRecord()
        // Loaded the same way. show() copies it into the bar and applyBottomBarState, and
        // onColorDetected updates it and saves it through the presenter.
        bottomBarState = presenter?.let {
            val key = it.getCacheKey("green_screen_bottom_bar_used_")
            val has = KvStore.contains(key)
            MediaLog.info(it.tag, " fetchBottomBarRecordFromCache key = $key contains = $has")
            val state: SSZGreenScreenBottomBarState? = if (has) KvStore.getObject(key, SSZGreenScreenBottomBarState::class.java, SSZGreenScreenBottomBarState()) else SSZGreenScreenBottomBarState()
            state ?: SSZGreenScreenBottomBarState()
        } ?: SSZGreenScreenBottomBarState()
        // -1 means no saved position; show() scrolls only for values of 0 or more.
        savedScrollPosition = -1
    }

    /**
     * Removing hidePreviewTask from previewContainer's queue stops a pending delayed post. With
     * previewContainer null nothing is removed.
     */
    fun cancelPreviewGuide() {
        this.previewContainer?.removeCallbacks(hidePreviewTask)
    }

    /**
     * 延时展示预览引导
     */
    fun schedulePreviewGuide() {
        // Cancelling first means this method leaves at most one delayed post of hidePreviewTask
        // queued.
        cancelPreviewGuide()
        //若已经显示过，则不进行显示
        if (guideController != null && !KvStore.getBoolean("preview", false)) {
            // Runs hidePreviewTask after 1000 ms. Until show() has created it, the field is still
            // null.
            this.previewContainer?.postDelayed(hidePreviewTask, 1000L)
        }
    }

    /**
     * Any touch cancels the pending guide and only ACTION_UP re-arms it, so the 1000 ms delay
     * restarts when the finger lifts. Example: a three-second drag posts the task once, at the up
     * event.
     */
    fun onPanelTouch(event: MotionEvent) {
        cancelPreviewGuide()
        if (event.action == MotionEvent.ACTION_UP) {
            schedulePreviewGuide()
        }
    }

    /**
     * Registration here pairs with the unregister in onDetachedFromWindow, so the panel receives
     * bus events only while it is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaChromaMattingParamsEvent(event: MediaChromaMattingParamsEvent?) {
        // Null events are ignored; others are forwarded unchanged to the matting handler.
        event ?: return
        greenScreenConfig?.mattingHandler?.dispatchEvent(event)
    }

    /**
     * Hides the panel's chrome but leaves the panel itself visible, and also leaves adapter edit
     * mode. onItemClick calls it before opening the straw and safe-frame editors, and showPanel
     * undoes it.
     */
    fun hidePanelViews() {
        controlLayout?.visibility = View.GONE
        hintView?.visibility = View.GONE
        panelLayout?.visibility = View.GONE
        exitEditMode()
    }

    /**
     * Reverses hidePanelViews. The hint comes back only for the live panel, and the delayed
     * preview guide is re-armed. The straw, AI cut and safe-frame callbacks call it.
     */
    fun showPanel() {
        controlLayout?.also {
            it.visibility = View.VISIBLE
        }
        if (isLivePanel()) {
            hintView?.visibility = View.VISIBLE
        }
        panelLayout?.visibility = View.VISIBLE
        schedulePreviewGuide()
    }

    /**
     * Opens the panel, taking ready as the new ready2, so the full or compact mode is chosen on
     * each call. ready2 must be set first because every isFullPanel and isLivePanel check below
     * reads it. currentRecord is reset from cachedRecord before the bar and effects are restored.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun show(ready: Boolean) {
        ready2 = ready
        // Event 15 is sent with true on every show; hidePanel may send it again with false.
        setMattingEffectEnabled(true)
        // The full panel never shows the setup tip.
        if (!isFullPanel()) {
            showSetupTip = if (presenter != null) {
                // The key is built from the prefix and the user id, the same pair showSetupTipOnce
                // uses for the key it sets to true. The tip is therefore offered until that method
                // has run once for this user.
                val key = androidx.appcompat.b.d(
                    "green_screen_tip_setup_used_",
                    "${(Sdk.modules?.userInfoProvider as UserInfoModule).getUserInfo().userId}"
                )
                !KvStore.getBoolean(key, false)
            } else {
                false
            }
        } else {
            showSetupTip = false
        }
        // Live panel only. It re-sends the cached straw color as event 11 when the selected
        // background has a path, then enables preview with event 14 whether or not a color was
        // sent.
        if (isLivePanel()) {
            val record = cachedRecord
            val icon = selectedIcon
            if (icon != null && !TextUtils.isEmpty(icon.getPath())) {
                val color = record.colorHex
                if (!color.isNullOrEmpty()) {
                    greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(11, color))
                }
            }
            setMattingPreviewEnabled(true)
        }
        // Every tracking report in this class checks this flag and is skipped while it is true.
        GreenScreenTracker.setupTipShowing = showSetupTip
        panelShown = true

        // Each show starts the session from a copy() of the cached record, replacing whatever
        // currentRecord held from the previous session.
        currentRecord = cachedRecord.copy()
        // hidePanel hides the parent as well, so the parent is made visible again here.
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).visibility = View.VISIBLE
        }
        visibility = View.VISIBLE
        // animateOut ignores views that are not VISIBLE. hidePanel therefore slides this layout
        // only after it has been made VISIBLE again, for example by showPanel.
        panelLayout?.visibility = View.INVISIBLE
        dispatchLayout?.also {
            it.visibility = View.VISIBLE
            // Clears the offset left by applyCleanMode's slide-out, which moves translationY down
            // by the layout's height.
            it.translationY = 0f
        }
        dispatchLayout?.visibility = View.VISIBLE
        bottomBar?.also {
            // 复制缓存的底部操作栏状态
            val copyState = SSZGreenScreenBottomBarState()
            copyState.curSelectItemMap = LinkedHashSet<Int>().apply { addAll(bottomBarState.curSelectItemMap) }
            copyState.needShowAiCutLoadIcon = bottomBarState.needShowAiCutLoadIcon
            copyState.strawBgColorStr = bottomBarState.strawBgColorStr
            copyState.aiCutLoadIconState = bottomBarState.aiCutLoadIconState
            // The flag is 0 when the bar was already expanded and 1 when this call expanded it. It
            // is passed to showOptions.
            val expandFlag: Int
            if (it.isExpanded()) {
                expandFlag = 0
            } else {
                // 底部操作栏收起时先展开
                it.expand()
                expandFlag = 1
            }
            it.state = copyState
            // With options disabled, both the option layout and its arrow are hidden.
            if (it.optionsEnabled) {
                it.showOptions(expandFlag)
            } else {
                it.optionLayout?.visibility = View.GONE
                it.optionArrow?.visibility = View.GONE
            }
            it.setManualCutBgColor(copyState.strawBgColorStr)

            // 恢复选择的功能按钮
            for (item in copyState.curSelectItemMap) {
                // Restores each cached selection on the bar, in set order.
                it.setItemSelected(item, true)
            }
            // Reports every bar item as exposed, with its index. When the listener is
            // BottomBarListener, this reaches tracking only on the full panel.
            for (item in it.items) {
                it.listener?.onSectionExposed(GreenScreenTracker.getSectionName(item), it.items.indexOf(item))
            }
        }
        // Snapshot of the chroma config at open time, which requestClose compares against and
        // closePanel sends back. It is null when there is no handler or when the clone is not an
        // SSPCameraChromaMattingConfig.
        chromaConfig = greenScreenConfig?.mattingHandler?.getChromaConfig()?.clone() as? SSPCameraChromaMattingConfig
        val fullPanel = isFullPanel()
        // Tells the adapter which mode the list is drawn in.
        adapter?.fullMode = fullPanel

        // On the compact panel the editing controls, hint, AI cut icon and mask are hidden. The
        // preview container is made INVISIBLE, so the preview impression below is not reported.
        if (!fullPanel) {
            editFrame?.visibility = View.GONE
            controlLayout?.visibility = View.GONE
            hintView?.visibility = View.GONE
            aiCutIcon?.visibility = View.GONE
            maskLayout?.visibility = View.GONE
            // The compact and full branches size the album icon through the same call, with 28
            // here and 40 there, and give it different drawables.
            albumIcon?.layoutParams?.height = androidx.appcompat.c.n(context, 28)
            albumIcon?.layoutParams?.width = androidx.appcompat.c.n(context, 28)
            albumIcon?.also {
                setImageIfChanged(it, ResourceUtils.drawable(R.drawable.media_sdk_ic_green_screen_unselect))
            }
            previewContainer?.visibility = View.INVISIBLE
            // The later check on aiCutIcon cannot report again in compact mode, because this
            // branch has just set that icon GONE.
            GreenScreenTracker.reportExposure()

            if (showSetupTip) {
                // Posted only when the setup tip is due; it runs on the UI thread after show()
                // returns.
                dispatchLayout?.post(com.appsflyer.internal.j(this, 15))
            }
        } else {
            maskFrame?.visibility = View.GONE
            // On the full panel the hint shows only when ready2 is false, which in full mode means
            // presenter.isLiving is true.
            hintView?.visibility = if (ready2) View.GONE else View.VISIBLE
            controlLayout?.visibility = View.VISIBLE
            albumIcon?.layoutParams?.height = androidx.appcompat.c.n(context, 40)
            albumIcon?.layoutParams?.width = androidx.appcompat.c.n(context, 40)
            albumIcon?.also {
                setImageIfChanged(it, ResourceUtils.drawable(R.drawable.media_sdk_ic_green_screen_add_album))
            }
            // Picks a default background when the list has data and the adapter has no selection.
            // It takes the presenter's choice, or index 0 when the presenter returns -1 or is
            // missing. Example: with five icons, -1 from the presenter and nothing selected, icon
            // 0 is selected and applied through onItemSelect. An existing selection is left as it
            // is.
            val dataAdapter = adapter
            if (dataAdapter != null) {
                val found = presenter?.getDefaultSelectPosition(dataAdapter.getDataSet()) ?: -1
                val position = if (found == -1) 0 else found
                if (position >= 0 && dataAdapter.selection.selectedPosition < 0) {
                    val collection = dataAdapter.getDataSet()
                    if (!collection.isEmpty()) {
                        dataAdapter.selection.selectedPosition = position
                        dataAdapter.notifyDataSetChanged()
                        val list = dataAdapter.getDataSet()
                        onItemSelect(list[position], position)
                    }
                }
            }
        }
        // Restores the scroll position saved by hidePanel once the list has data; a value of -1
        // skips the scroll.
        val currentAdapter = adapter
        if (currentAdapter != null && !currentAdapter.getDataSet().isEmpty()) {
            val position = savedScrollPosition
            if (position >= 0)
                recyclerView?.also { it.scrollToPosition(position) }
        }

        // Every show leaves clean mode, so the preview button shows its preview state.
        cleanMode = false
        // 根据 cleanMode 来确认预览按钮的状态
        updatePreviewButton()
        // Only the full panel reports to panelCallback.
        notifyPanelState(true, cleanMode)

        val layout = panelLayout
        // Posted to panelLayout, so it runs after show() returns. applyCleanMode posts the same
        // kind of runnable on dispatchLayout when leaving clean mode.
        layout?.post(com.google.android.datatransport.runtime.scheduling.jobscheduling.d(this, layout, 9))

        // 根据缓存的 bottomBarState 恢复对应的效果
        applyBottomBarState(bottomBarState, cachedRecord)

        val record: SSZStrawRecord = cachedRecord

        // hintFrame is hidden on the full panel. On the compact panel it is shown only when the
        // setup tip is not.
        if (isFullPanel()) {
            hintFrame?.visibility = View.GONE
        } else if (!showSetupTip) {
            hintFrame?.visibility = View.VISIBLE

            // Both ids update the same indicator, so the last id in set order wins. For
            // curSelectItemMap {1, 0}, the indicator ends showing the manual color.
            for (item in bottomBarState.curSelectItemMap) {
                when (item) {
                    0 -> {
                        cutModeIndicator?.update(true, record.colorHex)
                    }
                    1 -> {
                        cutModeIndicator?.update(false, null)
                    }
                }
            }
        }
        // Applies to a compact panel whose snapshot has both color matting and segmentation off.
        // The cached manual cut is reapplied, then the selection is dropped and the background
        // cleared.
        if (!isFullPanel()) {
            val config = chromaConfig
            if (config != null && !config.enableMattingColor && !config.enableSegment) {
                setManualCutEffect(cachedRecord)
                hasSelection = false
                clearBackground()
            }
        }

        // Created once and reused across shows. Before the first show(), schedulePreviewGuide has
        // only a null task to post.
        if (hidePreviewTask == null) {
            hidePreviewTask = com.google.android.exoplayer2.source.hls.o(this, 14)
        }
        // PanelShowTrack is reported on every show unless the setup tip is showing. The preview
        // and panel impressions below add their own conditions.
        if (!GreenScreenTracker.setupTipShowing) {
            PanelShowTrack(
                TrackReporter.Holder.instance,
                TrackUtils.getBusinessCode(GreenScreenTracker.source),
                GreenScreenTracker.getPageName(),
                GreenScreenTracker.getPrePage(),
                GreenScreenTracker.jobId,
                GreenScreenTracker.trackSceneType.toInt(),
                GreenScreenTracker.trackEntryType.toInt()
            ).report()
        }
        if (aiCutIcon?.visibility == View.VISIBLE) {
            GreenScreenTracker.reportExposure()
        }
        // Reported only when previewContainer is VISIBLE, which the compact branch above rules
        // out.
        if (this.previewContainer?.visibility == View.VISIBLE && !GreenScreenTracker.setupTipShowing) {
            PreviewImpressionTrack(
                TrackReporter.Holder.instance,
                TrackUtils.getBusinessCode(GreenScreenTracker.source),
                GreenScreenTracker.getPageName(),
                GreenScreenTracker.getPrePage(),
                GreenScreenTracker.jobId,
                GreenScreenTracker.trackSceneType.toInt(),
                GreenScreenTracker.trackEntryType.toInt()
            ).report()
        }

        // Reported on the full panel only.
        if (isFullPanel() && !GreenScreenTracker.setupTipShowing) {
            PanelImpressionTrack(
                TrackReporter.Holder.instance,
                TrackUtils.getBusinessCode(GreenScreenTracker.source),
                GreenScreenTracker.getPageName(),
                GreenScreenTracker.getPrePage(),
                GreenScreenTracker.jobId,
                GreenScreenTracker.trackSceneType.toInt(),
                GreenScreenTracker.trackEntryType.toInt()
            ).report()
        }

        // 更新安全框状态
        val currentPresenter = presenter
        // With the safe-frame cache key present, the frame view gets the rectangle from the
        // restored record. Without that key, a runnable is posted on frameView instead.
        if (currentPresenter != null && KvStore.contains(currentPresenter.getCacheKey("green_screen_safe_frame_used_prefix_"))) {
            safeFrameView?.also {
                val rect = safeFrameRecord.toRectF()
                it.view?.setDefaultRect(rect)
            }
        } else {
            val frame = safeFrameView?.view
            frame?.frameView?.post(com.google.android.exoplayer2.mediacodec.g(frame, 19))
        }
        // Sent last, after the views, effects and safe frame have been restored.
        LogicBridge.notifyPanelEvent(5)
    }

    /** The compact panel's setup tip at the album button, shown once for the user. */
    fun showSetupTipOnce() {
        // Without an album icon there is no anchor, so the tip is neither shown nor marked and
        // show() will offer it again.
        val anchor = albumIcon ?: return
        val tip = TooltipBuilder(anchor, null)
            .setText(ResourceUtils.string(R.string.media_sdk_live_greenscreen_tip_setup))
            .setPosition(TooltipPosition.ABOVE_TARGET)
            .build()
        tooltip = tip
        tip.show()
        // Sets the per-user key that show() reads, so showSetupTip is false on later shows for
        // this user.
        KvStore.putBoolean(androidx.appcompat.b.d("green_screen_tip_setup_used_",
            "${(Sdk.modules?.userInfoProvider as UserInfoModule).getUserInfo().userId}"), true)
    }

    /**
     * Sends event 14 with the flag. show() enables it for the live panel and hidePanel disables it
     * again.
     */
    fun setMattingPreviewEnabled(z: Boolean) {
        greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(14, z))
    }

    /**
     * 根据record设置手动抠图效果
     */
    private fun setManualCutEffect(r: SSZStrawRecord) {
        // The straw controller receives the record's progress and color, the presenter's model
        // path and the selected icon's path, with "" for a missing path. The controller is then
        // marked active, and useBackground and getSectionName read that flag.
        val useInfo = r.colorHex
        val modelPath = presenter?.getModelPath() ?: ""
        MediaLog.info("SSZGreenScreenPanel", " initFunc manual cut start")
        MediaLog.info("SSZGreenScreenPanel", " initFunc manual cut mattingColor = $useInfo")
        strawView?.applyStraw(r.progress, modelPath, useInfo, selectedIcon?.getPath() ?: "")
        strawView?.isActive = true
    }

    /**
     * Sends the panel off with a 300 ms slide. The final hiding and the scroll-position save
     * happen only in the animation's end callback. config lets closePanel decide from the
     * open-time snapshot; with null, the live config is used.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun hidePanel(config: SSPCameraChromaMattingConfig?) {
        panelShown = false
        if (this.isLivePanel()) {
            this.setMattingPreviewEnabled(false)
        }

        this.animateOut(panelLayout, object : Animator.AnimatorListener {
            /**
             * 监听动画播放结束
             */
            override fun onAnimationEnd(animation: Animator) {
                panelLayout?.visibility = View.INVISIBLE
                this@SSZGreenScreenPanel.visibility = View.GONE
                if (parent != null && parent is ViewGroup) {
                    (parent as ViewGroup).visibility = View.GONE
                }
                // findFirstVisibleItemPosition gives -1 when no item is visible, which show()
                // treats as nothing to restore. A missing layout manager stores 0.
                savedScrollPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        // The effect is turned off with event 15 unless the chosen config exists and has
        // enableMattingEffect set. Example: closePanel with a snapshot whose enableMattingEffect
        // is false turns the effect off, even if it was switched on during the session.
        val currentConfig = config ?: greenScreenConfig?.mattingHandler?.getChromaConfig()
        if (currentConfig == null || !currentConfig.enableMattingEffect) {
            this.setMattingEffectEnabled(false)
        }
    }

    /**
     * Slides the view down by its own height over 300 ms. Example: a 480 px tall view moves
     * translationY from 0 to 480. Null views and views that are not VISIBLE are skipped and the
     * listener is never called, so the caller's end actions do not run.
     */
    fun animateOut(view: View?, listener: Animator.AnimatorListener) {
        if (view == null) {
            return
        }
        if (view.visibility != View.VISIBLE) {
            return
        }
        // Only one slide runs at a time. A running Animator that is cancelled still reports
        // onAnimationEnd to its listeners, so an earlier slide's end actions run here.
        this.animator?.cancel()
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
        animator.addListener(listener)
        animator.setDuration(300L)
        animator.start()
        this.animator = animator
    }

    /**
     * Restarts an effect for each selected id in set order. Id 0 applies the given straw record;
     * id 1 starts the AI cutout with the presenter's model path and the selected icon's path.
     * Other ids, such as 2 for the safe frame, are ignored. Example: {1, 0} starts AI cut first,
     * then manual cut.
     */
    fun applyBottomBarState(state: SSZGreenScreenBottomBarState, record: SSZStrawRecord) {
        for (item in state.curSelectItemMap) {
            when (item) {
                0 -> {
                    setManualCutEffect(record)
                }

                1 -> {
                    val modelPath = presenter?.getModelPath() ?: ""
                    aiCutView?.startCutout(modelPath, selectedIcon?.getPath() ?: "")
                    aiCutView?.setActive(true)
                }
            }
        }
    }

    /**
     * panelCallback hears of state changes only on the full panel.
     */
    fun notifyPanelState(rootViewVisible: Boolean, cleanMode: Boolean) {
        if (isFullPanel()) {
            greenScreenConfig?.panelCallback?.onPanelStateChanged(rootViewVisible, cleanMode)
        }
    }

    /**
     * 状态判定
     */
    fun isLivePanel(): Boolean {
        // Example: ready2 false with isLiving true gives a panel that is both live and full.
        // ready2 true gives full but not live. ready2 false with isLiving false or no presenter
        // gives compact. Every live panel is also full.
        return !ready2 && (presenter?.isLiving == true)
    }

    fun isFullPanel() = ready2 || (presenter?.isLiving == true)

    /**
     * The return leaves exitEditMode itself, so the adapter is redrawn only when edit mode
     * actually changes.
     */
    fun exitEditMode() {
        adapter?.let {
            if (!it.editMode)
                return
            it.editMode = false
            it.notifyDataSetChanged()
        }
    }

    /**
     * All three conditions must hold; otherwise the straw, AI cut and safe-frame clicks refuse
     * with a toast.
     */
    fun hasValidSelection(): Boolean {
        return hasSelection && selectedIcon != null && !selectedIcon?.getPath().isNullOrEmpty()
    }

    fun clearBackground() {
        // Only selectedIcon is cleared here. Each caller in this class sets hasSelection to false
        // just before calling.
        selectedIcon = null
        // 清空背景配置
        greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(4, ""))
    }

    /**
     * Applies the background in two steps. When a cut effect is active, the effect path goes out
     * as event 12 and the bar's current state is reapplied with currentRecord, so the cut picks up
     * the new icon path. The icon path is then sent as event 4.
     */
    fun useBackground(icon: SSZGreenScreenBgIcon) {
        selectedIcon = icon
        if (hasSelection) {
            val manualCut = strawView?.isActive
            val aiCut = aiCutView?.activated
            if (aiCut == true || manualCut == true) {
                MediaLog.info("SSZGreenScreenPanel", " realUseGreenScreenRes-----")

                val res = presenter?.getEffectPath() ?: ""
                greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(12, res))

                bottomBar?.also {
                    it.getBottomBarState()?.also { state ->
                        applyBottomBarState(state, currentRecord)
                    }
                }
            }
        }

        greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(4, icon.getPath()))

        // In compact mode the change is committed and reported at once; the full panel issues no
        // commit here. Local icons are reported by object id and others by id.
        if (!isFullPanel()) {
            greenScreenConfig?.mattingHandler?.commit()
            GreenScreenMonitor.reportUse(
                true,
                if (selectedIcon?.getLocalIcon() == true) selectedIcon?.getObjectId() ?: "" else selectedIcon?.getId() ?: "",
                strawView?.isActive == true,
                aiCutView?.activated == true,
                safeFrameView?.isEnabled() == true
            )
        }
    }

    /**
     * The stored object id is "" when nothing is selected. The presenter, the icon and 2 are then
     * passed to bolts.k.c inside a SaveIconCallable.
     */
    fun saveSelectedBackground() {
        adapter?.let { it.selection.selectedPosition }
        presenter?.also {
            val currentItem = selectedIcon
            it.selectedObjectId = currentItem?.getObjectId() ?: ""
            bolts.k.c(SaveIconCallable(it, currentItem, 2))
        }
    }

    /**
     * Does nothing without an adapter. Otherwise it resets a valid selection, redraws just that
     * row, and then clears the applied background if one was set.
     */
    fun unselectBackground() {
        adapter?.also {
            val unselectPosition = it.selection.selectedPosition
            if (unselectPosition >= 0 && it.isValidPosition(unselectPosition)) {
                androidx.biometric.c0.h(" unselect position：", unselectPosition, "SSZGreenScreenAdapter")
                val position = it.selection.selectedPosition
                // 设置为没有焦点
                it.selection.reset()
                it.notifyItemChanged(position)
            }
            if (selectedIcon != null) {
                hasSelection = false
                clearBackground()
            }
        }
    }

    /**
     * Resolves a file path before applying: the icon's own path, or, for non-local icons, the
     * cached file for its cover URL. With a path the icon is selected and applied at once; without
     * one a cover download starts. Example: a remote icon with an empty path but a cached cover
     * gets that path stored on it and is applied immediately.
     */
    override fun onItemSelect(entity: SSZGreenScreenBgIcon, position: Int) {
        adapter?.also {
            it.selection.selectedId = entity.getObjectId()
        }
        var path: String? = entity.getPath()
        if (TextUtils.isEmpty(path) && !entity.getLocalIcon()) {
            path = ImageCacheUtils.getCachedPath(entity.getCoverUrl())
        }
        androidx.core.c.h("onItemSelect path: ", path, "SSZGreenScreenPanel")
        presenter?.onBackgroundSelected()
        if (!path.isNullOrEmpty()) {
            if (TextUtils.isEmpty(entity.getPath())) {
                entity.setPath(path)
            }
            // State 4 is set whenever a path is available; the download branch below uses state 2.
            this.adapter?.updateDownloadState(position, 4)
            this.adapter?.selectPosition(position)
            hasSelection = true
            useBackground(entity)
            if (!isFullPanel()) {
                saveSelectedBackground()
            }
            return
        }
        // 2 is the state this method sets before starting a download, so a repeated tap while it
        // is set starts no second download.
        if (entity.getDownloadState() == 2) {
            return
        }
        this.adapter?.updateDownloadState(position, 2)
        // 下载背景图，完成后回调选中
        val ctx = context
        // Local icons without a path also reach this branch and are loaded from their cover URL.
        if (ctx != null && TextUtils.isEmpty(path)) {
            val coverUrl = entity.getCoverUrl()
            val callback = IconDownloadCallback(position, entity, this)
            SSZMediaImageLoader.with(ctx).load(coverUrl).into(ImageDownloadTarget(coverUrl, callback))
        }
    }

    /**
     * Removes the icon from the presenter's custom list and hands a DeleteIconTask to bolts.k.c.
     * The adapter's data is not changed here.
     */
    override fun onItemDelete(entity: SSZGreenScreenBgIcon) {
        presenter?.let {
            it.customIcons.remove(entity)
            bolts.k.c(DeleteIconTask(it, entity))
        }
    }

    /**
     * Sends event 15 with the flag. show() passes true, and hidePanel passes false unless the
     * chosen config keeps the effect on.
     */
    fun setMattingEffectEnabled(enable: Boolean) {
        greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(15, enable))
    }

    /**
     * Does not change cleanMode; it applies whatever value the field holds. Entering clean mode
     * slides dispatchLayout away and hides the hint. Leaving it posts the same kind of runnable
     * show() posts and restores the hint for the live panel. show() later resets dispatchLayout's
     * translationY.
     */
    fun applyCleanMode() {
        updatePreviewButton()
        notifyPanelState(true, cleanMode)
        if (cleanMode) {
            animateOut(dispatchLayout, object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchLayout?.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            hintView?.visibility = View.GONE
        } else {
            val layout = dispatchLayout
            layout?.post(com.google.android.datatransport.runtime.scheduling.jobscheduling.d(this, layout, 9))

            if (isLivePanel()) {
                hintView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Closes only the setup tip stored in tooltip, and only while it is showing.
     */
    fun dismissTooltip() {
        if (tooltip?.isShowing() == true) {
            tooltip?.dismiss()
        }
    }

    /**
     * Posted to recyclerView so it runs on the UI thread, whatever thread reports the change. With
     * no recyclerView, the report is dropped.
     */
    override fun onLoadStateChanged(z: Boolean) {
        recyclerView?.post(LoadStateRunnable(this, z))
    }

    /**
     * A nested class, not an inner one, so its only link to the panel is the WeakReference and
     * holding it does not keep the panel alive. Once the panel is collected, results are dropped.
     */
    class PresenterListener: GreenScreenPresenter.PresenterCallback {

        var panelRef: WeakReference<SSZGreenScreenPanel>

        constructor(greenScreenDialog: SSZGreenScreenPanel) {
            panelRef = WeakReference(greenScreenDialog)
        }

        /**
         * The list update is posted to recyclerView so it runs on the UI thread; a null result is
         * passed on as it is.
         */
        override fun onIconsLoaded(result: List<SSZGreenScreenBgIcon>?) {
            val panel = panelRef.get() ?: return
            panel.recyclerView?.post(IconListUpdateTask(panel, result))
        }
    }

    /**
     * onAiCutResult, getCurrentConfig and postEvent all go through panelRef and do nothing once it
     * is cleared.
     */
    inner class AiCutCallback: AiCutListener {
        val panelRef: WeakReference<SSZGreenScreenPanel> = WeakReference(this@SSZGreenScreenPanel)

        /**
         * When on is true, AI cut becomes the only active cut: the straw is deactivated, bar item
         * 1 is selected, and the section is marked used and tracked. With either result, the panel
         * views come back.
         */
        override fun onAiCutResult(on: Boolean) {
            if (on) {
                // 取消manual cut选中态
                panelRef.get()?.strawView?.isActive = false
                // 显示ai cut选中态
                panelRef.get()?.bottomBar?.setItemSelected(1, true)
                GreenScreenTracker.markSectionUsed(GreenScreenTracker.getSectionName(1))
                if (!GreenScreenTracker.setupTipShowing) {
                    AiCutUsedTrack(
                        TrackReporter.Holder.instance,
                        TrackUtils.getBusinessCode(GreenScreenTracker.source),
                        GreenScreenTracker.getPageName(),
                        GreenScreenTracker.getPrePage(),
                        GreenScreenTracker.jobId,
                        GreenScreenTracker.trackSceneType.toInt(),
                        GreenScreenTracker.trackEntryType.toInt()
                    ).report()
                }
            }
            panelRef.get()?.showPanel()
        }

        override fun getCurrentConfig(): SSPCameraChromaMattingConfig? {
            return panelRef.get()?.greenScreenConfig?.mattingHandler?.getChromaConfig()
        }

        override fun postEvent(ev: MediaChromaMattingParamsEvent) {
            panelRef.get()?.greenScreenConfig?.mattingHandler?.dispatchEvent(ev)
        }
    }

    inner class StrawListener: ChromaMattingListener {
        val panelRef: WeakReference<SSZGreenScreenPanel> = WeakReference(this@SSZGreenScreenPanel)

        /**
         * Sends one of three model paths to the handler. It sends the human segment model's path
         * when the presenter has protection enabled and the model is prepared. It sends "" when
         * the presenter exists otherwise, and null when there is no presenter. Nothing is sent
         * without a panel or handler.
         */
        override fun requestModelPath() {
            panelRef.get()?.also {
                val handler = it.greenScreenConfig?.mattingHandler
                if (handler != null) {
                    val panelPresenter = it.presenter
                    val res: String?
                    if (panelPresenter != null) {
                        if (panelPresenter.protectionEnabled && SSZHumanSegmentFunction().isPrepared()) {
                            res = SSZHumanSegmentFunction().getModelPath()
                            androidx.core.c.h("(DomainColorsCapturing) model exists, path = ", res, "SSZGreenScreenPanel")
                        } else {
                            if (!panelPresenter.protectionEnabled) {
                                MediaLog.info("SSZGreenScreenPanel", "(DomainColorsCapturing) protection is disabled")
                            } else {
                                MediaLog.info("SSZGreenScreenPanel", "(DomainColorsCapturing) model is not prepared")
                            }
                            res = ""
                        }
                    } else {
                        res = null
                    }
                    handler.setModelPath(res)
                }
            }
        }

        /**
         * A non-null record replaces currentRecord only; cachedRecord keeps its value. Manual cut
         * becomes the selected bar item and AI cut is deactivated. When the record is null, the
         * bar color falls back to a fixed literal.
         */
        override fun onRecordChanged(record: SSZStrawRecord?, apply: Boolean, strawEffectType: Int) {
            panelRef.get()?.also {
                if (record != null) {
                    it.currentRecord = record
                }
                // 取消ai cutout选中态
                it.aiCutView?.setActive(false)

                // 显示manual cutout选中态
                it.bottomBar?.setItemSelected(0, true)
                // 设置底板背景色值变化
                it.bottomBar?.setManualCutBgColor(record?.colorHex ?: "#22B50BFF")

                it.showPanel()

                // Tracking gets the color uppercased with Locale.ROOT, so "#aabbccdd" becomes
                // "#AABBCCDD" on any device locale. fromIntensity is true only for records with
                // strawType 4.
                val desc = record?.colorHex ?: ""
                val fromIntensity = record != null && record.strawType == 4

                if (!GreenScreenTracker.setupTipShowing) {
                    StrawResultTrack(
                        TrackReporter.Holder.instance,
                        TrackUtils.getBusinessCode(GreenScreenTracker.source),
                        GreenScreenTracker.getPageName(),
                        GreenScreenTracker.getPrePage(),
                        GreenScreenTracker.jobId,
                        GreenScreenTracker.trackSceneType.toInt(),
                        GreenScreenTracker.trackEntryType.toInt(),
                        apply,
                        desc.uppercase(Locale.ROOT),
                        strawEffectType,
                        fromIntensity
                    )
                        .report()
                }

                GreenScreenTracker.markSectionUsed(GreenScreenTracker.getSectionName(0))
            }
        }

        override fun dismissGuide() {
            panelRef.get()?.guideController?.recommendTooltip?.dismiss()
        }

        /**
         * The answer depends only on the straw controller's active flag, for any effectId.
         */
        override fun isStrawEnabled(effectId: String): Boolean = panelRef.get()?.strawView?.isActive == true

        /**
         * Straw start and stop pause and re-arm the delayed preview guide.
         */
        override fun onStart() {
            panelRef.get()?.cancelPreviewGuide()
        }

        override fun onStop() {
            panelRef.get()?.schedulePreviewGuide()
        }

        /** A cancelled straw goes back to the cached record. */
        override fun onReset() {
            panelRef.get()?.also { it.currentRecord = it.cachedRecord.copy() }
        }

        override fun onStrawViewClosed() {
            panelRef.get()?.showPanel()
        }

        override fun getChromaMattingConfig(): SSPCameraChromaMattingConfig? {
            return panelRef.get()?.greenScreenConfig?.mattingHandler?.getChromaConfig()
        }

        override fun onChromaMattingParamsChanged(ev: MediaChromaMattingParamsEvent) {
            panelRef.get()?.greenScreenConfig?.mattingHandler?.dispatchEvent(ev)
        }

        /**
         * Returns true only when neither the manual-cut key nor the first-detected-color key
         * exists. The color is then written under that color key and copied into both records, the
         * bottom-bar state and the bar, and the state is saved. Once either key exists, detections
         * return false and change nothing. Example: a first call with "#aabbccdd" returns true and
         * a second returns false. Without a presenter or panel the result is false.
         */
        override fun onColorDetected(colorRgbA: String): Boolean {
            panelRef.get()?.also {
                val panelPresenter = it.presenter
                val type =
                    if (panelPresenter != null) {
                        val key = panelPresenter.getCacheKey("green_screen_manual_cut_used_")
                        val colorKey = panelPresenter.getCacheKey("first_detected_color_")
                        if (KvStore.contains(key)
                                || KvStore.contains(colorKey)
                        ) {
                            0
                        } else {
                            // 首次检测到的颜色写入缓存
                            KvStore.putString(colorKey, colorRgbA)
                            1
                        }
                    } else {
                        0
                    }

                if (type == 1) {
                    // 更新record
                    it.currentRecord.colorHex = colorRgbA
                    it.cachedRecord.colorHex = colorRgbA
                    it.bottomBarState.strawBgColorStr = colorRgbA
                    it.bottomBar?.setManualCutBgColor(colorRgbA)
                    it.presenter?.saveBottomBarState(it.bottomBarState)
                }
                return type == 1
            }
            return false
        }

    }

    inner class BottomBarListener: BottomBarView.BottomBarEventListener {
        val panelRef: WeakReference<SSZGreenScreenPanel> = WeakReference(this@SSZGreenScreenPanel)

        /**
         * Only id 0 reacts, turning the straw controller back on if it is inactive.
         */
        override fun onItemActivated(state: Int) {
            panelRef.get()?.also {
                if (state == 0) {
                    // manual cut 选中处理
                    val straw = it.strawView
                    if (straw != null && !straw.isActive) {
                        straw.isActive = true
                    }
                }
            }
        }

        /**
         * The return leaves onSectionExposed, so the compact panel reports nothing.
         */
        override fun onSectionExposed(sectionName: String, moduleType: Int) {
            panelRef.get()?.also {
                if (!it.isFullPanel()) {
                    return
                }
                if (!GreenScreenTracker.setupTipShowing) {
                    SectionImpressionTrack(
                        TrackReporter.Holder.instance,
                        TrackUtils.getBusinessCode(GreenScreenTracker.source),
                        GreenScreenTracker.getPageName(),
                        GreenScreenTracker.getPrePage(),
                        GreenScreenTracker.jobId,
                        GreenScreenTracker.trackSceneType.toInt(),
                        GreenScreenTracker.trackEntryType.toInt(),
                        sectionName,
                        moduleType
                    ).report()
                }
            }
        }

        /**
         * Handles clicks on bar items 0 (manual cut), 1 (AI cut) and 2 (safe frame). Each item
         * first needs hasValidSelection and shows a toast otherwise. Whatever the outcome, and for
         * any other id, a SectionClickTrack is then reported unless the setup tip is showing.
         */
        override fun onItemClick(state: Int, defaultType: Int) {
            panelRef.get()?.also { panel ->
                var modelPath = ""
                if (state == 0) {
                    if (!panel.hasValidSelection()) {
                        ToastUtils.showToast(
                            panel.context,
                            R.string.media_sdk_live_greenscreen_toast_select
                        )
                        MediaLog.warn("SSZGreenScreenPanel", " manualCutClick not select album res toast cant use manualCut")
                    } else {
                        val resPath = panel.selectedIcon?.getPath()
                        if (!resPath.isNullOrEmpty()) {
                            panel.strawView?.also { w ->
                                val presenterModelPath = panel.presenter?.getModelPath()
                                if (presenterModelPath != null) {
                                    modelPath = presenterModelPath
                                }
                                // The straw starts from a copy() of currentRecord. originConfig
                                // keeps a clone of the config from before the straw changes it,
                                // and confirmed starts false for this session.
                                val record = panel.currentRecord.copy()
                                w.confirmed = false
                                MediaLog.info("SSZStrawProcessor", " show straw view resPath = $resPath modelPath = $modelPath")
                                w.originConfig = w.listener?.getChromaMattingConfig()?.clone() as? SSPCameraChromaMattingConfig
                                w.applyStraw(
                                    record.progress,
                                    modelPath,
                                    record.colorHex,
                                    resPath
                                )
                                w.strawLayer?.show(record)
                            }

                            // The panel chrome stays hidden while the straw editor is open;
                            // StrawListener callbacks bring it back through showPanel.
                            panel.hidePanelViews()
                            panel.cancelPreviewGuide()

                            // 首次取色时展示强度引导
                            if (panel.isFullPanel()) {
                                // The intensity guide runs on the full panel only, and only when
                                // neither "manual_intensity" nor "new_manual_intensity" is set.
                                // The latter flag is written afterwards even when there is no
                                // guide view or anchor to show the tooltip on.
                                panel.guideController?.also {
                                    if (!KvStore.getBoolean("manual_intensity", false) && !KvStore.getBoolean("new_manual_intensity", false)) {
                                        val guideView = it.guideView
                                        if (guideView != null) {
                                            // The guide mask is kept INVISIBLE, so only the
                                            // tooltip appears for this guide.
                                            guideView.binding.guideMask.visibility = View.INVISIBLE
                                            val anchor = guideView.intensityAnchor
                                            // A missing anchor gives no tooltip, but the guide
                                            // still counts as shown.
                                            val intensityTooltip = if (anchor != null) {
                                                val builder = TooltipBuilder(anchor, null)
                                                val text = ResourceUtils.string(R.string.media_sdk_live_greenscreen_guide_manualcut_intensity)
                                                builder.setText(text)
                                                builder.backgroundColor = ResourceUtils.color(R.color.main_color)
                                                builder.minWidth = androidx.appcompat.c.n(anchor.context, 100)
                                                builder.padding = androidx.appcompat.c.n(anchor.context, 8)
                                                builder.maxWidth = androidx.appcompat.c.n(anchor.context, 280)
                                                builder.targetGap = androidx.appcompat.c.n(anchor.context, 6)
                                                builder.arrowMargin = androidx.appcompat.c.n(anchor.context, 20)
                                                builder.setPosition(TooltipPosition.ABOVE_TARGET)
                                                builder.alignment = TooltipAlignment.START
                                                builder.maxLines = 3
                                                // The intensity tip uses displayDuration 0L, while
                                                // the recommended-color tip below uses 5000L.
                                                builder.displayDuration = 0L
                                                builder.build()
                                            } else {
                                                null
                                            }
                                            guideView.intensityTooltip = intensityTooltip
                                            intensityTooltip?.show()
                                        }
                                        it.onGuideShown()
                                        KvStore.putBoolean("new_manual_intensity", true)
                                    }
                                }
                            }

                            // The recommended-color tip is shown once per user key and only while
                            // recommendGuideEnabled is set. Unlike the intensity guide, it is not
                            // limited to the full panel.
                            panel.guideController?.also {
                                if (it.recommendGuideEnabled) {
                                    var userId: Long?
                                    try {
                                        val registry = Sdk.modules
                                        userId = if (registry != null) {
                                            val userInfoModule = registry.userInfoProvider
                                            if (userInfoModule != null) (userInfoModule as UserInfoModule).getUserInfo().userId else null
                                        } else {
                                            null
                                        }
                                    } catch (e: Throwable) {
                                        // Any failure while reading the user info falls back to id
                                        // 0, so the key can still be built.
                                        MediaLog.error("SSZGuideProcessor", "fail to get user info", e)
                                        userId = 0L
                                    }

                                    val guideKey = "green_screen_recommended_color_guide_$userId"
                                    if (!KvStore.getBoolean(guideKey, false)) {
                                        val anchor = it.recommendAnchor
                                        val recommendTooltip = if (anchor != null) {
                                            val builder = TooltipBuilder(anchor, null)
                                            val text = ResourceUtils.string(R.string.media_sdk_live_greenscreen_recommended_toast)
                                            builder.setText(text)
                                            builder.backgroundColor = ResourceUtils.color(R.color.main_color)
                                            builder.minWidth = androidx.appcompat.c.n(anchor.context, 100)
                                            builder.padding = androidx.appcompat.c.n(anchor.context, 8)
                                            builder.maxWidth = androidx.appcompat.c.n(anchor.context, 260)
                                            builder.targetGap = androidx.appcompat.c.n(anchor.context, 2)
                                            builder.setPosition(TooltipPosition.ABOVE_TARGET)
                                            builder.displayDuration = 5000L
                                            builder.build()
                                        } else {
                                            null
                                        }
                                        it.recommendTooltip = recommendTooltip
                                        recommendTooltip?.show()
                                        KvStore.putBoolean(guideKey, true)
                                    }
                                }
                            }
                        } else {
                            MediaLog.warn("SSZGreenScreenPanel", " manualCutClick resPath null or empty")
                        }
                    }
                } else if (state == 1) {
                    // The AI cut needs both a selection and a non-empty model path. A missing
                    // model only logs, with no toast.
                    val presenterModelPath = panel.presenter?.getModelPath()
                    if (presenterModelPath != null) {
                        modelPath = presenterModelPath
                    }
                    val hasModel = modelPath.isNotEmpty()
                    if (!panel.hasValidSelection()) {
                        ToastUtils.showToast(
                            panel.context,
                            R.string.media_sdk_live_greenscreen_toast_select
                        )
                        MediaLog.info("SSZGreenScreenPanel", " aiCutClick not has select bg can not use ai cut!")
                    } else if (hasModel) {
                        if (modelPath.isNotEmpty()) {
                            val path = panel.selectedIcon?.getPath()
                            if (path != null) {
                                MediaLog.info("SSZGreenScreenPanel", " show ai cut model path = $modelPath imgPath = $path")
                                // The AI cut start is stored first. It runs now unless the
                                // first-use "ai_cut" guide applies.
                                panel.pendingAction = com.appsflyer.internal.n(panel, modelPath, path, 8)
                                // With a guide controller and the flag unset, the action stays
                                // pending. On the full panel the guide mask and AI cut guide are
                                // shown and the flag is set. On the compact panel nothing is shown
                                // and the flag stays unset, so the next click takes this path
                                // again.
                                if (panel.guideController != null && !KvStore.getBoolean("ai_cut", false)) {
                                    panel.cancelPreviewGuide()
                                    if (panel.isFullPanel()) {
                                        val guide = panel.guideController
                                        if (guide != null && !KvStore.getBoolean("ai_cut", false)) {
                                            val guideView = guide.guideView
                                            if (guideView != null) {
                                                guideView.binding.guideMask.visibility = View.VISIBLE
                                                guideView.binding.aiCutGuide.visibility = View.VISIBLE
                                            }
                                            guide.onGuideShown()
                                            KvStore.putBoolean("ai_cut", true)
                                        }
                                    }
                                } else {
                                    // Runs the pending action and then clears it, so it is used at
                                    // most once.
                                    panel.pendingAction?.run()
                                    panel.pendingAction = null
                                }
                            }
                        } else {
                            MediaLog.warn("SSZGreenScreenPanel", " aiCutClick modelPath empty show failed")
                        }
                    } else {
                        MediaLog.warn("SSZGreenScreenPanel", " aiCutClick ai cut not has model to prepare model")
                    }
                } else if (state == 2) {
                    if (!panel.hasValidSelection()) {
                        ToastUtils.showToast(
                            panel.context,
                            R.string.media_sdk_live_greenscreen_toast_select
                        )
                        MediaLog.info("SSZGreenScreenPanel", " safeFrameClick not has select bg can not use ai cut!")
                    } else {
                        // The panel chrome stays hidden while the frame editor is shown;
                        // SafeFrameCallback brings it back on clear or confirm.
                        panel.hidePanelViews()
                        val frame = panel.safeFrameView?.view
                        if (frame != null) {
                            // frameEnabled follows the switch. The frame outline is redrawn and
                            // shown only when the switch is on, while the editor view itself is
                            // always shown.
                            val checked = frame.enableSwitch?.isChecked ?: false
                            frame.frameEnabled = checked
                            if (checked) {
                                frame.updateFrame(false, false)
                                frame.frameView?.visibility = View.VISIBLE
                            }
                            frame.visibility = View.VISIBLE
                            frame.frameView?.setOnTouchListener(SliderTouchListener(frame, 2))
                            GreenScreenTracker.markSectionOpened(GreenScreenTracker.getSectionName(2))
                        }
                        // The first-use safe-frame guide is tried only when its resource file
                        // exists. Without the file, or once the guide has been seen,
                        // postSafeFrameSwitch runs instead. On the compact panel with the file
                        // present, neither happens, and the flag is not set here.
                        if (panel.guideController != null && !KvStore.getBoolean("safe_frame", false)) {
                            if (File(GreenScreenFunction.getResourcePath()).exists()) {
                                panel.cancelPreviewGuide()
                                if (panel.isFullPanel()) {
                                    panel.guideController?.showSafeFrameGuide(false)
                                }
                            } else {
                                panel.postSafeFrameSwitch()
                            }
                        } else {
                            panel.postSafeFrameSwitch()
                        }
                    }
                }
                // Reported for every click, including clicks refused with a toast.
                val sectionName = GreenScreenTracker.getSectionName(state)
                if (!GreenScreenTracker.setupTipShowing) {
                    SectionClickTrack(
                        TrackReporter.Holder.instance,
                        TrackUtils.getBusinessCode(GreenScreenTracker.source),
                        GreenScreenTracker.getPageName(),
                        GreenScreenTracker.getPrePage(),
                        GreenScreenTracker.jobId,
                        GreenScreenTracker.trackSceneType.toInt(),
                        GreenScreenTracker.trackEntryType.toInt(),
                        sectionName,
                        defaultType
                    )
                        .report()
                }
            }
        }
    }

    /**
     * Returns selectedIcon whether or not hasSelection is set.
     */
    fun getUseGreenScreenBgIcon(): SSZGreenScreenBgIcon? {
        return selectedIcon
    }

    inner class SafeFrameCallback: SafeFrameListener {
        val panelRef: WeakReference<SSZGreenScreenPanel> = WeakReference(this@SSZGreenScreenPanel)

        /**
         * Clears the record, unselects bar item 2 and sends an all-zero safe zone as event 13. The
         * panel views return only when on is true.
         */
        override fun onCleared(on: Boolean) {
            panelRef.get()?.also {
                it.safeFrameRecord.clear()
                it.bottomBar?.setItemSelected(2, false)
                // 清空安全区域
                it.greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(13, SSPCameraChromaMattingSafeZone(0f, 0f, 0f, 0f)))
                if (on) {
                    it.showPanel()
                }
            }
        }

        /**
         * Stores the rectangle's edges and selects item 2 on every call, but sends the zone only
         * when width and height are both positive. Example: left 10, top 20, right 110, bottom 70
         * sends zone (10, 20, 100, 50). A zero-width rect is stored but sends nothing.
         */
        override fun onRectChanged(rect: RectF, confirm: Boolean) {
            panelRef.get()?.also {
                it.safeFrameRecord.left = rect.left
                it.safeFrameRecord.top = rect.top
                it.safeFrameRecord.right = rect.right
                it.safeFrameRecord.bottom = rect.bottom
                it.bottomBar?.setItemSelected(2, true)
                val width = rect.width()
                val height = rect.height()
                if (width > 0 && height > 0) {
                    // 设置安全区域
                    it.greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(13, SSPCameraChromaMattingSafeZone(rect.left, rect.top, rect.width(), rect.height())))
                }
                if (confirm) {
                    it.showPanel()
                }
            }
        }

    }

    /**
     * AI cut wins when both flags are on; the result is "" when neither is.
     */
    fun getSectionName(): String {
        return when {
            (aiCutView?.activated == true) -> "AI_Cutout"
            (strawView?.isActive == true) -> "Manual_Cut"
            else -> ""
        }
    }

    /**
     * Only the full panel can close here, and a dialog that is already showing blocks a second
     * one. isContentModify starts true, so without needConfigCheck the dialog is always shown.
     */
    fun requestClose() {
        if (!isFullPanel()) {
            return
        }
        if (closeDialog == null) {
            closeDialog = DialogHelper()
        }

        val isShowing = closeDialog?.dialogWrapper?.dialog?.isShowing ?: false
        if (isShowing) {
            return
        }
        var isContentModify = true
        // With the check on, a missing snapshot or an unreadable current config closes directly.
        // Otherwise the background image, background color and matting color are compared with
        // null read as "", along with the three enable flags. Any difference keeps the dialog.
        // When all of them match, only a different safe zone counts as modified, with null zones
        // read as all zeros. Example: equal values but zone height 50 against 60 shows the dialog.
        if (needConfigCheck) {
            val oldConfig = chromaConfig
            if (oldConfig != null) {
                val newest = greenScreenConfig?.mattingHandler?.getChromaConfig()?.clone() as? SSPCameraChromaMattingConfig
                if (newest != null) {
                    val newBgImg = newest.bgImg ?: ""
                    val oldBgImg = oldConfig.bgImg ?: ""
                    val newMattingColor = newest.mattingColor ?: ""
                    val oldMattingColor = oldConfig.mattingColor ?: ""
                    val newBGColor = newest.bgColor ?: ""
                    val oldBGColor = oldConfig.bgColor ?: ""
                    if (newBgImg == oldBgImg && newBGColor == oldBGColor && newMattingColor == oldMattingColor &&
                            newest.enableSegment == oldConfig.enableSegment &&
                            newest.enableMattingColor == oldConfig.enableMattingColor &&
                            newest.enableMattingEffect == oldConfig.enableMattingEffect
                        ) {
                            val newSafeFrame = newest.safeZone ?: SSPCameraChromaMattingSafeZone(0f, 0f, 0f, 0f)
                            val oldSafeFrame = oldConfig.safeZone ?: SSPCameraChromaMattingSafeZone(0f, 0f, 0f, 0f)

                            isContentModify = (newSafeFrame.top != oldSafeFrame.top ||
                                newSafeFrame.left != oldSafeFrame.left ||
                                newSafeFrame.width != oldSafeFrame.width ||
                                newSafeFrame.height != oldSafeFrame.height)
                    }
                } else {
                    isContentModify = false
                }
            } else {
                isContentModify = false
            }
        }

        if (isContentModify) {
            val builder = DialogHelper.Builder()

            builder.title = ResourceUtils.string(R.string.media_sdk_live_greenscreen_close_title)
            builder.content = ResourceUtils.string(R.string.media_sdk_live_greenscreen_close_content)
            builder.negativeText = ResourceUtils.string(R.string.media_sdk_btn_cancel)
            builder.positiveText = ResourceUtils.string(R.string.media_sdk_btn_confirm)

            // Only the positive button closes the panel; cancel and dismiss leave it open.
            builder.callback = object: CommonDialog.ActionCallback {
                override fun onPositive(dialog: Dialog?) {
                    closePanel()
                }

                override fun onNegative(dialog: Dialog?) {
                }

                override fun onDismiss() {
                }
            }
            closeDialog?.show(context, builder)
        } else {
            closePanel()
        }

    }

    /**
     * Closes without asking. It hides the panel, reports the closed state, sends the open-time
     * snapshot back as event -1, and then re-syncs the list to the snapshot's background.
     * hidePanel gets the snapshot, so the matting effect's on/off state follows the config from
     * open time.
     */
    fun closePanel() {
        controlLayout?.visibility = View.GONE
        hintView?.visibility = View.GONE

        hidePanel(chromaConfig)
        notifyPanelState(false, false)

        // 推送模块最新配置信息
        greenScreenConfig?.mattingHandler?.dispatchEvent(MediaChromaMattingParamsEvent(-1, chromaConfig))

        // The first icon whose path equals the snapshot's bgImg becomes selected. Example: a
        // snapshot pointing at the third icon's path gives index 2, sets selectedIcon and sets
        // hasSelection true. With no match, the adapter selection is reset but selectedIcon and
        // hasSelection keep their session values.
        if (chromaConfig?.bgImg?.isNotEmpty() == true) {
            adapter?.also {
                var selectedIndex = -1
                var index = -1
                val bgImgPath = chromaConfig?.bgImg ?: ""
                val dataSet = it.getDataSet()
                if (dataSet != null) {
                    for (icon in dataSet) {
                        index += 1
                        if (bgImgPath == icon.getPath()) {
                            selectedIndex = index
                            break
                        }
                    }
                }
                if (selectedIndex == -1) {
                    it.selection.reset()
                } else {
                    it.selection.selectedPosition = selectedIndex
                }
                it.notifyDataSetChanged()

                if (selectedIndex >= 0) {
                    selectedIcon = it.getDataSet()?.get(selectedIndex)
                    hasSelection = true
                }
            }
        } else {
            // A snapshot without a background image clears the selection fields and the adapter
            // selection; no event 4 is sent here.
            selectedIcon = null
            hasSelection = false
            adapter?.also {
                it.selection.reset()
                it.notifyDataSetChanged()
            }
        }
        greenScreenConfig?.mattingHandler?.onPanelClosed(ready2, false)
    }

    /**
     * Full panel only. The runnable is posted on the switch button, so it runs later on the UI
     * thread rather than inside this call. With no switch button, nothing is posted.
     */
    fun postSafeFrameSwitch() {
        if (!isFullPanel()) {
            return
        }
        val switchButton = safeFrameView?.view?.getSwitchButton()
        switchButton?.post(com.facebook.appevents.ondeviceprocessing.a(switchButton, this, 9))
    }

    /**
     * Derives the button's text and eye icon from cleanMode: false gives the preview text with the
     * open eye, and true gives the clean text with the closed eye.
     */
    fun updatePreviewButton() {
        if (!cleanMode) {
            previewText?.text = ResourceUtils.string(R.string.media_sdk_live_greenscreen_btn_preview)
            previewIcon?.also {
                setImageIfChanged(it, ResourceUtils.drawable(R.drawable.media_sdk_ic_green_screen_eye_open))
            }
        } else {
            previewText?.text = ResourceUtils.string(R.string.media_sdk_live_greenscreen_btn_clean)
            previewIcon?.also {
                setImageIfChanged(it, ResourceUtils.drawable(R.drawable.media_sdk_ic_green_screen_eye_close))
            }
        }
    }

    companion object {
        /**
         * Skips setImageDrawable when c0.k(drawable, view) returns true; otherwise it sets the
         * drawable, which may be null.
         */
        @JvmStatic
        fun setImageIfChanged(view: ImageView, drawable: Drawable?) {
            if (c0.k(drawable, view)) {
                return
            }
            view.setImageDrawable(drawable)
        }
    }

}
