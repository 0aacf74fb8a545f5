/*
 * Drives the timeline trimming UI of an editing page. It finds the timeline, scroll, ruler and
 * button views in the host activity and turns scrolling, pinch scaling and button taps into seek,
 * play, trim, delete and undo/redo callbacks on the supplied listeners. Player progress comes back
 * through play() and moves the scroll position. Editing state is spread across SSZEditorState,
 * SSZEditorUpdater, the SSZEditorGovernor that holds the assets and the undo stack, and an
 * activity-scoped SSZTimelineNewViewModel; the track, time and bottom-menu controllers are bound
 * to all three. Components post integer-coded messages on SSZMessageChannel, one subscription here
 * dispatches them, and loadProject must run before most public methods.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.trim.adjust.SegmentData
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.roundview.view.RoundView
import com.dalveren.sz.mediasdk.trim.listener.AdjustActionListener
import com.dalveren.sz.mediasdk.trim.listener.AssetChangeListener
import com.dalveren.sz.mediasdk.trim.listener.DeleteListener
import com.dalveren.sz.mediasdk.trim.listener.FreezeActionListener
import com.dalveren.sz.mediasdk.trim.listener.SeekListener
import com.dalveren.sz.mediasdk.trim.listener.SpeedActionListener
import com.dalveren.sz.mediasdk.trim.listener.TrimActionEventListener
import com.dalveren.sz.mediasdk.trim.listener.TrimListener
import com.dalveren.sz.mediasdk.trim.listener.UiChangeListener
import com.dalveren.sz.mediasdk.trim.listener.UndoRedoListener
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommand
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZTimeBottomMenuController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZTimeShowNewController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZTrackContainerNewController
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorData
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorState
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorUpdater
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action.SSZAction
import com.dalveren.sz.mediasdk.trim.timelinetrim.layout.SSZTrimFrameLayout
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessage
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAddClipInfo
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.config.SSZConfig
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZSegment
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineNewViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZOperateScaleHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget.SSZHorizontalScrollView
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget.SSZTimelineAxisView
import com.dalveren.sz.mediasdk.trim.timelinetrim.utils.SSZTrimmerClickTriggerHelper
import com.dalveren.sz.mediasdk.trim.view.SSZTrimTimeLineRulerView
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.MediaInfoLoader
import com.dalveren.sz.mediasdk.util.track.TimelineZoomReportPrecheck
import com.dalveren.sz.mediasdk.util.track.TimelineZoomReportTask
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrimBarSlideReportPrecheck
import com.dalveren.sz.mediasdk.util.track.TrimBarSlideReportTask
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipBuilder
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipController
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipHelper
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipPosition
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Every outward event goes to a listener: onSeekListener receives seek positions in seconds and
 * play clicks, onTrimListener receives asset lists after splits, adjust apply and undo/redo, and
 * onDeleteListener receives deletions and every play-state request. subPageName, jobId and
 * pageName go to the view-model factory, and jobId also keys duration config and reports.
 */
class SSZTimelineTrimNewManager(
        private val activity: FragmentActivity,
        private val onSeekListener: SeekListener,
        private val onTrimListener: TrimListener,
        private val onDeleteListener: DeleteListener,
        private var onActionEventListener: TrimActionEventListener? = null,
        private var onUiChangeListener: UiChangeListener? = null,
        private val config: SSZTimelineTrimConfig,
        private val subPageName: String,
        private val jobId: String,
        private val pageName: String,
        private val trimmerSupportedSpeeds: List<@JvmSuppressWildcards Double>?
) : LifecycleObserver {

    private val TAG = "SSZTimelineTrimNewManager"

    /**
     * Margin in milliseconds before the auto-stop point: play() stops playback once progress is
     * within 50 ms of the computed stop time.
     */
    private val SPEED_DURATION_NEED_AUTO_STOP_MILLIS = 50L//判断是否自动结束的时间(毫秒)
    /**
     * Subtracted, as 0.01 s, from the auto-stop time when seeking back after an auto stop, so the
     * seek time is 10 ms before the stop point.
     */
    private val SPEED_DURATION_CONSIDER_END_MILLIS = 10L//自动结束后回退的时间(毫秒)

    // Ui
    private val timelineToolRootView: RelativeLayout by lazy { activity.findViewById(R.id.timeline_trim_tool) as RelativeLayout }//添加到最外层的一个view

    /**
     * These views are looked up lazily by id in the host activity, so the layout must be set
     * before the first access, which normally happens in initViews during loadProject.
     */
    private val timelineContainer: SSZTrimFrameLayout by lazy { activity.findViewById(R.id.timeline_container) as SSZTrimFrameLayout }
    private val trackContainer: SSZTrimFrameLayout by lazy { activity.findViewById(R.id.track_container) as SSZTrimFrameLayout }
    private val scrollView: SSZHorizontalScrollView by lazy { activity.findViewById(R.id.timeline_scroll_view) as SSZHorizontalScrollView }
    private val timelineAxisView: SSZTimelineAxisView by lazy { activity.findViewById(R.id.timeline_axis) as SSZTimelineAxisView }
    /**
     * Read once at construction. handleTimelineChanged keeps the wrapping width at least this much
     * wider than the real timeline width.
     */
    private val halfScreenWidth = DimenUtils.getScreenWidth(AppContextHolder.appContext) / 2//获取半个屏幕的宽度
    private val ivPlayState: ImageView by lazy { activity.findViewById(R.id.iv_video_state) as ImageView }
    private val ivAddClip: ImageView by lazy { activity.findViewById(R.id.iv_add_clip) as ImageView }//添加素材按钮
    private val timeLineRulerView: SSZTrimTimeLineRulerView by lazy { activity.findViewById(R.id.timeline_ruler) as SSZTrimTimeLineRulerView }
    private val ivUndo: ImageView by lazy { activity.findViewById(R.id.iv_undo) as ImageView }
    private val ivRedo: ImageView by lazy { activity.findViewById(R.id.iv_redo) as ImageView }
    private val ivScale: ImageView by lazy { activity.findViewById(R.id.iv_scale) as ImageView }

    /**
     * editorUpdater writes into this state object. editorGovernor is public, so callers can also
     * reach assets and undo commands directly.
     */
    private val editorState = SSZEditorState()
    private val editorUpdater = SSZEditorUpdater(editorState)
    val editorGovernor = SSZEditorGovernor()

    /**
     * Created through ViewModelProvider on the activity, so anything else that asks the activity's
     * store for this class gets the same instance. The factory gives it the governor and the page
     * identifiers. The init block already touches it through getJobId, so it is created during
     * construction.
     */
    private val timelineViewModel: SSZTimelineNewViewModel by lazy {
        val factory = SSZTimelineViewModelFactory(editorGovernor, subPageName, this.jobId, this.pageName)
        ViewModelProvider(activity, factory).get(SSZTimelineNewViewModel::class.java)
    }
    /**
     * Starts as the width of 300 seconds at scale 1.0. Only handleTimelineChanged writes it, and
     * only by doubling, so it never shrinks here.
     */
    private var timelineWrapWidth = SSZTimelineUtils.time2Width(300.0, 1.0)//时间轴容器宽度，不够时按倍数扩充
    /**
     * scrollX and scale captured in onScaleStart. onScaling keeps the scroll proportional to them
     * while a pinch runs.
     */
    private var scalingStartScrollX = 0
    private var scalingStartScale = 1.0
    /**
     * Holds every subscription passed to addToAutoDisposable. destroy disposes all of them at
     * once.
     */
    private val compositeDisposable = CompositeDisposable()//存放订阅
    /**
     * Holds the controllers that destroy tears down: the track container controller and the
     * time-show controller.
     */
    private val controllerList: ArrayList<SSZController> = ArrayList()//控制器

    //变量
    private var mUndoTips: TooltipController? = null//撤回提示框控制器

    /**
     * Set at the end of loadProject. play and updateBitmap return early until then.
     */
    private var isInit = false
    /**
     * Cleared the first time onScrollChange finds a newly current segment, so the first hover
     * message carries false and later ones carry true.
     */
    private var isFirstEnter = true

    /**
     * Makes the zoom report fire only for the first completed pinch.
     */
    private var isFirstScale = true

    var speedActionListener: SpeedActionListener? = null//播放速度事件监听
    var freezeActionListener: FreezeActionListener? = null//画面冻结事件监听
    var undoRedoListener: UndoRedoListener? = null//撤销恢复事件监听
    var adjustActionListener: AdjustActionListener? = null//播放调整事件监听
    var onAssetChangeListener: AssetChangeListener? = null//素材改变事件监听


    /**
     * Slack in milliseconds. A play click restarts from 0 when progress + 20 >= totalDuration,
     * e.g. progress 9985 with total 10000.
     */
    private val DURATION_NEED_REPLAY_MILLIS = 20//当前播放的进度和时长小于这个值时认为是结束了，需要重新播放
    private var totalDuration = 0L
    private var progress = 0L//已经播放的总时间（毫秒）
    /**
     * True while play() drives the scroll. onScrollChange passes its negation to setScrollX, and
     * updateIvPlayState clears it when playback stops outside the adjust panel.
     */
    private var updateFromProgress = false
    /**
     * Set when a play click restarts from 0. The next segment click message sent from
     * onScrollChange carries it, and then it is cleared.
     */
    private var isSeekByEnd = false

    /**
     * Set by the split message (code 13). It is consumed by the next onScrollChange that lands
     * just right of a segment's left edge.
     */
    private var isCutAction = false // 剪切操作标记
    /**
     * Created in initControllers. isPanelAnimationRunning and onPageTouchDown check isInitialized
     * first; every other reader assumes loadProject has already run.
     */
    private lateinit var menuController: SSZTimeBottomMenuController//底部菜单栏控制器
    private var trackContainerNewController: SSZTrackContainerNewController? = null//轨道容器控制器
    private lateinit var timeShowController: SSZTimeShowNewController//时间显示控制器

    /**
     * Menu keys switched off for this business, filled by initDisableMenus. The undo/redo,
     * add-clip and ratio buttons check it.
     */
    private val disableMenus = ArrayList<String>()

    /**
     * Splits the configured string on '|' and keeps each non-empty piece, trimmed. For example "a|
     * b||" yields [a, b]. Entries only accumulate.
     */
    private fun initDisableMenus() {
        val disableMenuStr = MediaEndpointHelper.getTrimmerDisableMenus(ConfigUtils.getBusinessId(timelineViewModel.getJobId()))
        val disableMenuList = disableMenuStr.split("|")
        MediaLogger.info(TAG, "disableMenuStr:$disableMenuStr ,disableMenuList:$disableMenuList")
        for (disableMenu in disableMenuList) {
            if (!TextUtils.isEmpty(disableMenu)) {
                disableMenus.add(disableMenu.trim())
            }
        }
    }

    // 变化相关标记
    var isUsingAdjustPanel = false
        /**
         * Only onAdjustPanelUsageStatusChange writes it. Status 1 sets it, statuses 2, 3 and 4
         * clear it, and other values leave it unchanged.
         */
        private set
    /**
     * True from the first onScaling callback until onScaleEnd. While it is set, onScrollChange
     * ignores scroll events and the touch-up handler skips its seek.
     */
    private var onScaling = false

    // 是否按分镜局部刷新时间轴
    private val canPartialUpdateTimeline: Boolean

    /**
     * Reads the partial-update flag for the job's business id, registers for lifecycle events, and
     * seeds the thumbnail width and device size. Touching timelineViewModel here creates it, so
     * the activity must already accept ViewModelProvider calls at construction.
     */
    init {
        val callId = ConfigUtils.getBusinessId(timelineViewModel.getJobId()).toString()
        if (!callId.isNullOrEmpty()) {
            canPartialUpdateTimeline = MediaEndpointHelper.getBooleanConfig(callId, "enable_partialUpdateTimeline")
            MediaLogger.info("MediaEndpointHelper", "canPartialUpdateTimeline enablePartialUpdateTimeline:$canPartialUpdateTimeline")
        } else {
            canPartialUpdateTimeline = false
        }
        activity.lifecycle.addObserver(this)
        SSZTimelineUtils.initThumbnailWidth(activity, 4)//这个给了一个单个缩略图大小的初始值
        SSZDeviceParams.init(activity.application)//这个是获取设备的屏幕宽和高
    }

    /**
     * Maps adjust-slider progress to a time inside the segment. The ratio is clamped to [0, 1],
     * the time is start + (end - start) * ratio, and the result is clamped to [0, duration]. For
     * example, start 2, end 6 and progress 0.25 give 3.0; progress 1.5 counts as 1 and gives 6.0
     * unless duration is smaller.
     */
    private fun calculateCurrentTime(segmentData: SegmentData, progress: Float): Double {
        val ratio = max(0.0f, min(progress, 1.0f))
        val startTime = segmentData.startTime
        return max(0.0, min((segmentData.endTime - startTime) * ratio + startTime, segmentData.duration))
    }

    /**
     * Each controller is created under the tool root view and bound to the same view model,
     * governor and state, so they all observe one shared editing state. Supported speeds are
     * pushed to the view model before any controller binds.
     */
    private fun initControllers(timelineHeight: Int) {//给添加的下面的控制器进行一个初始化
        timelineViewModel.setTrimmerSupportedSpeeds(trimmerSupportedSpeeds)
        val binders = listOf(timelineViewModel, editorGovernor, editorState)

        //新建一个轨道容器
        trackContainerNewController = SSZTrackContainerNewController().apply {
            create(timelineToolRootView)//初始化这个控制器
            bind(binders)
        }

        //把时间的更新进行初始化
        timeShowController = SSZTimeShowNewController().apply {
            create(timelineToolRootView)
            bind(binders)
        }

        menuController = SSZTimeBottomMenuController(timelineHeight).apply {
            create(timelineToolRootView)
            bind(binders)
        }

        trackContainerNewController?.let { controllerList.add(it) }
        controllerList.add(timeShowController)
    }

    private fun initTimelineRuler() {}

    /**
     * Clicks act only when the button is selected, which updateUndoRedoUiState sets from the undo
     * and redo availability flags, and only when the shared click throttle allows. Playback is
     * stopped before the governor runs the action.
     */
    private fun initUndoRedoState() {//更新撤销和恢复的状态
        if (!disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_Undo_Redo)) {
            ivUndo.visibility = View.VISIBLE
            ivRedo.visibility = View.VISIBLE
            ivUndo.setOnClickListener {
                if (ivUndo.isSelected && SSZTrimmerClickTriggerHelper.canClickTrigger()) {//有可撤销的内容时为选中状态
                    togglePlayState(false)
                    editorGovernor.exeUndoAction()
                    reportTrimmerEditPageFunctionButtonClick("undo", "")
                }
            }
            ivRedo.setOnClickListener {
                if (ivRedo.isSelected && SSZTrimmerClickTriggerHelper.canClickTrigger()) {
                    togglePlayState(false)
                    editorGovernor.exeRedoAction()
                    reportTrimmerEditPageFunctionButtonClick("redo", "")
                }
            }
            // With the ratio button hidden, redo is pinned to the parent's right edge; -1 is the
            // value RelativeLayout uses for true.
            if (!canUseRatioMenu()) {//不显示比例按钮时，恢复按钮靠右
                (ivRedo.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
            }
        } else {
            // INVISIBLE rather than GONE, so the hidden buttons keep their space in the layout.
            ivUndo.visibility = View.INVISIBLE
            ivRedo.visibility = View.INVISIBLE
        }
    }

    /**
     * Wires all click, touch, scroll and scale handlers and sizes the containers. It runs once
     * from loadProject after disableMenus is filled, because button visibility depends on it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {//关于UI的一些初始化
        initTimelineRuler()
        // 视频裁剪比例切换
        ivScale.setOnClickListener {
            val isFullScreen = ivScale.isSelected//切换前的状态
            //撤消操作消息构建
            val fromModel = getCurrentTrimCommandModel()
            fromModel.toastStr = StringTools.string(R.string.media_sdk_toast_undo_ratio)

            ivScale.isSelected = !ivScale.isSelected
            onUiChangeListener?.onRatioChanged(ivScale.isSelected)//这是一个外部接收比例选择的点击事件
            //恢复消息构建
            val toModel = getCurrentTrimCommandModel()
            toModel.toastStr = StringTools.string(R.string.media_sdk_toast_redo_ratio)

            //进行执行
            val cmd = SSZMediaTrimCommand()
            cmd.initWith(fromModel, toModel)
            addUndoCommand(cmd)

            // The reported type is the new ratio: a button selected before the click meant full
            // screen, so the report says original.
            reportRatioClick(if (isFullScreen) "original" else "full")
        }

        if (canUseRatioMenu()) {
            ivScale.visibility = View.VISIBLE
        } else {
            ivScale.visibility = View.GONE
        }

        initUndoRedoState()//更新撤销和恢复的状态

        ivPlayState.isSelected = true//设置播放按钮为选中状态(初始化)

        // onPlayClick goes out only outside the adjust panel. A selected icon means playing, so a
        // click pauses; otherwise it resumes, after deciding whether to restart.
        ivPlayState.setOnClickListener {
            if (!isUsingAdjustPanel) {
                onSeekListener.onPlayClick()
            }
            if (ivPlayState.isSelected) {//暂停播放点击
                if (isUsingAdjustPanel) {
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packAdjustTimelineOperationExecute(10))
                }
                togglePlayState(false)
            } else {//播放点击
                menuController.setIsStoppingAutomatically(false)
                val realTotalDurationWidth = timelineViewModel.getRealTimeWidth()//进度条总计宽度
                val scrollX = scrollView.scrollX//当前进度条的滚动位置
                //滚动距离与总宽度的比值判断是否已到结尾
                val isScrollEnd = realTotalDurationWidth > 0 && scrollX > 0 && (scrollX * 1.0) / realTotalDurationWidth > 0.9994 && getScale() < 1.0
                MediaLogger.info(TAG, "ivPlayState click isUsingAdjustPanel:$isUsingAdjustPanel progress:$progress totalDuration:$totalDuration getRealTimeWidth:${timelineViewModel.getRealTimeWidth()} scrollX:${scrollView.scrollX} scale:${getScale()}")
                if (!isUsingAdjustPanel && (progress + DURATION_NEED_REPLAY_MILLIS >= totalDuration || isScrollEnd)) {//当前播放已经结束，从头重新播放
                    isSeekByEnd = true
                    onSeekListener.onSeek(0.0, false, true, false, false)
                } else if (isUsingAdjustPanel) {
                    // In the adjust panel, a slider at its end restarts from the segment's start
                    // time, clamped to [0, duration].
                    if (menuController.isAdjustSliderScrollToEnd) {//调节面板滑块已到结尾，从起点重新播放
                        val currentSegmentData = menuController.getCurrentSegmentData()
                        if (currentSegmentData != null) {
                            val targetTime = max(0.0, min(currentSegmentData.startTime, currentSegmentData.duration))
                            adjustActionListener?.onAdjustSeek(targetTime)
                        }
                    }
                }

                // Smooth-scrolling to the current x stops a running fling before playback takes
                // over the scroll.
                if (!isUsingAdjustPanel && !scrollView.isFlingFinished()) {
                    scrollView.smoothScrollTo(scrollView.scrollX, 0)
                }
                if (isUsingAdjustPanel) {
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packAdjustTimelineOperationExecute(8))
                }
                togglePlayState(true)
            }
        }

        if (!disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_AddClip)) {
            ivAddClip.visibility = View.VISIBLE
        } else {
            ivAddClip.visibility = View.INVISIBLE
        }

        ivAddClip.setOnClickListener {
            onAssetChangeListener?.onAddClipClick()
        }

        timelineAxisView.setEnableScale(true)

        // On lift or cancel with at most one pointer, seeks to the time under the current scrollX,
        // unless the previous scroll event was at an edge or a pinch is running. Every non-null
        // event is also forwarded to onActionEvent.
        scrollView.setDispatchTouchListener(object : SSZHorizontalScrollView.OnDispatchTouchListener {//滑动条的手势
            override fun onDispatchTouch(ev: MotionEvent?) {
                if (ev != null) {
                    if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {//分别是取消和抬手动作的判断
                        if (ev.pointerCount <= 1) {//排除多点触摸
                            val newProgressTime = SSZTimelineUtils.width2time(timelineViewModel.getScrollX(), timelineViewModel.getScale()) // 计算当前进度
                            val needFling = timelineAxisView.isTouch == true || !scrollView.isFlingFinished()
                            val isToEnd = timelineViewModel.getScrollX() >= timelineViewModel.getRealTimeWidth() // 滚动到开始或结尾
                            val isToStart = timelineViewModel.getScrollX() <= 0
                            if (!hadMovedToEnd && !hadMovedToStart && !onScaling) {
                                onSeekListener.onSeek(newProgressTime, needFling, true, isToEnd, isToStart)
                            }
                        }
                    }
                    onActionEventListener?.onActionEvent(ev)
                }
            }
        })
        //滑动条的滚动监听
        scrollView.setScrollListener(object : SSZHorizontalScrollView.OnScrollListener {
            // A non-fling move whose touch is outside every RoundView child of the track container
            // turns on the segment hover state.
            override fun moveChanged(
                    isFling: Boolean,
                    scroll2end: Boolean,
                    motionEvent: MotionEvent
            ) {
                if (!isFling && !isTouchInsideChildView(trackContainer, motionEvent.rawX.toInt(), motionEvent.rawY.toInt())) {
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentUseHoverState(true))
                }
            }

            // Turns a scroll position into playhead time. It clamps the scroll to the drawn end,
            // updates the view model, selects a newly current segment, snaps near segment starts,
            // and seeks.
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {//由当前滑动的位置计算所在时间
                if (onScaling) {//缩放过程中不处理
                    return
                }
                timelineViewModel.updateTimelineRealWidth() //更新轨道真实宽度
                /*
                Timeline真实宽度在尾部存在padding空间的逻辑：
                    1.普通情况:如果最后分镜的实际尾部(非padding部分)没有达到Timeline真实宽度,则暂时将此处作为结束位置
                    2.特殊情况:如果最后分镜的实际尾部(非padding部分)已经达到Timeline真实宽度,则将Timeline真实宽度作为结束
                */
                var endDrawWidth = timelineViewModel.getRealTimeWidth()
                val lastSegment = timelineViewModel.getLastSegment()
                if (lastSegment != null) {
                    // The last segment's right edge becomes the end only if it is positive and
                    // short of the real width. For example, real width 1200 with last right 1100
                    // gives 1100; last right 1200 keeps 1200.
                    if (lastSegment.getRight() in 1 until endDrawWidth) {
                        endDrawWidth = lastSegment.getRight()//取最后一个分镜的尾部Right
                    }
                }
                //scrollView的滚动位置可能大于Timeline真实宽度
                if (scrollX > endDrawWidth) {
                    // The over-scroll is pulled back to the end, and this event returns without
                    // updating the view model or seeking.
                    scrollView.scrollTo(endDrawWidth, 0)
                    scrollView.smoothScrollTo(endDrawWidth, 0)

                    return
                }

                // The flag is false exactly while play() has set updateFromProgress, so setScrollX
                // can tell playback-driven moves from other moves.
                timelineViewModel.setScrollX(scrollX, !updateFromProgress)
                //检测选中的分镜
                var currentSelectedSegment: SSZSegment? = timelineViewModel.getCurrentSegment()
                if (currentSelectedSegment != null) {
                    if (currentSelectedSegment.getId() == editorState.selectedSegmentId) {
                        currentSelectedSegment = null
                    }
                }
                if (currentSelectedSegment != null) {
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentUseHoverState(!isFirstEnter))
                    isFirstEnter = false
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentClickMsg(currentSelectedSegment, isSeekByEnd))
                    isSeekByEnd = false
                }
                // Time under the playhead, capped at the time of the real width when scrollX goes
                // past it.
                var realTime =
                        if (scrollX <= timelineViewModel.getRealTimeWidth()) {
                            SSZTimelineUtils.width2time(
                                    scrollX,
                                    timelineViewModel.getScale()
                            ) // 计算当前进度
                        } else {//超出真实宽度时按进度条总长度计算
                            SSZTimelineUtils.width2time(
                                    timelineViewModel.getRealTimeWidth(),
                                    timelineViewModel.getScale()
                            )
                        }
                val needFling = timelineAxisView.isTouch == true || !scrollView.isFlingFinished()
                // A UI update is requested only after a lift that the axis children consumed, or
                // after a fling-up.
                val needUpdateUi = (timelineAxisView.isActionUp && timelineAxisView.isChildrenConsume) || scrollView.isFlingUp()
                val isToEnd = scrollX >= timelineViewModel.getRealTimeWidth() // 滚动到开始或结尾
                val isToStart = scrollX <= 0
                // Skips the seek when the previous scroll event was at either edge. The first
                // event that reaches an edge still seeks; further events there, and the first
                // event leaving it, do not.
                if (!hadMovedToEnd && !hadMovedToStart) {
                    val segment = timelineViewModel.getCurrentSegment()
                    if (segment != null) {
                        val segmentLeftTime = SSZTimelineUtils.width2time(segment.getLeft(), timelineViewModel.getScale())
                        // Within 0.03 s right of a segment's left edge, the time snaps: to the
                        // edge itself right after a split, otherwise to edge + 0.03. For example,
                        // left 4.00 and realTime 4.01 give 4.00 after a cut and 4.03 otherwise.
                        if (realTime > 0 && realTime > segmentLeftTime && realTime - segmentLeftTime < 0.03) {
                            if (isCutAction) {
                                isCutAction = false
                                realTime = segmentLeftTime//如果是剪切操作，保持为左侧时间
                            } else {
                                realTime = segmentLeftTime + 0.03
                            }
                            MediaLogger.info(TAG, "onScrollChange segmentLeftTime:$segmentLeftTime realTime:$realTime")
                        }
                    }
                    var cutNeedUpdateUi = needUpdateUi
                    // The seek is skipped only while playing, with a UI update due and no fling;
                    // every other combination seeks.
                    if (!isIvPlayIng() || !cutNeedUpdateUi || needFling) {
                        onSeekListener.onSeek(realTime, needFling, cutNeedUpdateUi, isToEnd, isToStart)
                    }
                }

                hadMovedToEnd = isToEnd
                hadMovedToStart = isToStart
            }
        })

        // During a pinch, scrollX is scaled by scale / start scale, so the same time stays under
        // the playhead. For example, start scrollX 300 at scale 1.0 and current scale 2.0 give
        // 600.
        timelineAxisView.setOnScaleListener(object : SSZOperateScaleHelper.OnScaleListener {//时间轴放大和缩小
            override fun onScaling(scale: Float) {
                onScaling = true;

                val scrollX = scale.toDouble() / scalingStartScale * scalingStartScrollX
                scrollView.scrollTo(scrollX.toInt(), 0)
                timelineViewModel.setScale(scale.toDouble())
            }

            override fun onScaleStart(scale: Float) {
                scalingStartScrollX = scrollView.scrollX
                scalingStartScale = timelineViewModel.getScale()
                timelineViewModel.updateScaleStart()
            }

            override fun onScaleEnd(scale: Float) {
                // Clearing onScaling lets scroll events and touch-up seeks resume.
                timelineViewModel.updateScaleEnd()
                onScaling = false
                if (isFirstScale) {
                    reportTrimmerEditPageTimelineZoom()
                    isFirstScale = false
                }

            }
        })

        // Both containers start at the initial wrap width and the main track height;
        // handleTimelineChanged grows them later.
        timelineContainer.setSpecificDimen(timelineWrapWidth, SSZConfig.MAIN_TRACK_HEIGHT)//包裹整条轨道的容器的初始尺寸
        trackContainer.setSpecificDimen(timelineWrapWidth, SSZConfig.MAIN_TRACK_HEIGHT)//轨道容器的初始尺寸

    }

    //关于内部组件的一些更新消息
    private fun initListeners() {
        //自动释放
        editorState.disposable?.let { addToAutoDisposable(it) }

        //全局消息监听
        addToAutoDisposable(
                SSZMessageChannel.subscribe { msg ->
                    when (msg.getWhat()) {
                        // Routes each channel message by its what code to the matching unpack
                        // helper and handler. Codes without a branch are ignored. The subscription
                        // lives in compositeDisposable until destroy.
                        0 -> SSZTimeLineMessageHelper.unpackTimelineChangedMessage(msg, this::handleTimelineChanged)
                        13 -> {
                            // The cut is marked before onTrim, so the scroll that follows keeps
                            // the playhead on the new segment's left edge instead of adding 0.03
                            // s.
                            isCutAction = true
                            SSZTimeLineMessageHelper.unpackSegmentSplitMsg(msg) { assets: List<SSZAsset> ->
                                onTrimListener.onTrim(assets)
                            }
                        }
                        3 -> SSZTimeLineMessageHelper.unpackTimelineSeekToMsg(msg, this::seekTo)
                        4 -> segmentSelected(msg)
                        25 -> SSZTimeLineMessageHelper.unpackSegmentUseHoverState(msg) { _: Boolean ->
                            stopTimelineFlingIfNeeded()
                        }
                        26 -> SSZTimeLineMessageHelper.unpackAdjustDisplayedSegmentOperationExecute(msg) { segmentId: Long ->
                            menuController.onSelectedSegmentChange(segmentId)
                        }
                        15 -> updateTimeLineRuler()
                        16 -> updateTimeLineScroll()
                        17 -> updateUndoRedoUiState(msg)
                        18 -> exeTrimCommandAction(msg)
                        19 -> {
                            val playState = msg.getArg1()
                            // The play-state payload must be a Boolean; any other payload is
                            // dropped.
                            if (playState != null && playState is Boolean) {
                                togglePlayState(playState)
                            }
                        }
                        20 -> SSZTimeLineMessageHelper.unpackSpeedChangeMsg(msg) { asset: SSZAsset, speed: Double ->
                            speedActionListener?.onSpeedChanged(asset, speed)
                        }
                        21 -> SSZTimeLineMessageHelper.unpackSegmentAddMsg(msg) {
                            onAssetChangeListener?.onAddClipClick()
                        }
                        22 -> {//滚动时间轴，或者从操作面板上返回时触发
                            // Marks the scroll as user-driven. The trim-bar slide is reported only
                            // when arg2 is the Boolean true.
                            scrollView.moveByUser()
                            val moveByManual = msg.getArg2()
                            if (moveByManual != null && moveByManual is Boolean) {
                                if (moveByManual) {
                                    reportTrimmerEditPageTrimBarSlide()
                                }
                            }
                        }
                        // Slider progress becomes a segment time through calculateCurrentTime,
                        // then goes to the adjust seek listener.
                        28 -> SSZTimeLineMessageHelper.unpackAdjustSliderScroll(msg) { segmentData: SegmentData, sliderProgress: Float ->
                            adjustActionListener?.onAdjustSeek(calculateCurrentTime(segmentData, sliderProgress))
                        }
                        // Scrolls to scrollX and seeks to the given time, or to the time of
                        // scrollX when the given time is negative.
                        29 -> SSZTimeLineMessageHelper.unpackAdjustTimelineScroll(msg) { scrollX: Int, time: Double ->
                            seekTo(scrollX, true, time)
                        }
                        30 -> SSZTimeLineMessageHelper.unpackAdjustApplyChanges(msg) { assets: List<SSZAsset> ->
                            onTrimListener.onTrim(assets)
                        }
                        32 -> stopTimelineFlingIfNeeded()
                        33 -> SSZTimeLineMessageHelper.unpackSegmentFreezeMsg(msg) { asset: SSZAsset, time: Double ->
                            freezeActionListener?.onFreeze(asset, time)
                        }
                        34 -> SSZTimeLineMessageHelper.unpackDumpFreezeImage(msg) { time: Double ->
                            freezeActionListener?.onDumpFreezeImage(time)
                        }
                        35 -> SSZTimeLineMessageHelper.unpackPlayerSeekMsg(msg) { time: Double ->
                            onSeekListener.onSeek(time, false, true, false, false)
                        }
                        9 -> {//撤销的提示框
                            // The undo hint is shown at most once, as tracked by the view model.
                            // It needs undo/redo enabled and a button context that is an activity
                            // with a FrameLayout decor view. The shown flag is set before the
                            // tooltip is built.
                            if (!timelineViewModel.hasUndoTipsBeenDisplayed() && !disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_Undo_Redo)) {
                                val context = ivUndo.context
                                val hostActivity = context as? Activity
                                val rootView = hostActivity?.window?.decorView as? FrameLayout
                                if (rootView != null) {
                                    timelineViewModel.markUndoTipsHasBeenDisplayed()
                                    val optionBuilder = TooltipBuilder(ivUndo, rootView)
                                            .setText(StringTools.string(R.string.media_sdk_hint_undo))
                                    optionBuilder.textColor = StringTools.color(R.color.main_color)
                                    optionBuilder.maxWidth = DimenUtils.dp2px(ivUndo.context, 100)
                                    optionBuilder.margin = DimenUtils.dp2px(ivUndo.context, 2)
                                    val positionedBuilder = optionBuilder
                                            .setPosition(TooltipPosition.BELOW_TARGET)
                                            .setAlignment(TooltipHelper.END)
                                    positionedBuilder.horizontalPadding = DimenUtils.dp2px(ivUndo.context, 14)
                                    // Not cancelable by touch; hideTipsIfNeeded dismisses it on
                                    // page touch-down or back press.
                                    positionedBuilder.cancelable = false
                                    mUndoTips = positionedBuilder.build()
                                    mUndoTips?.show()
                                }
                            }
                        }
                    }
                }
        )
        // Posted, so it runs after the scroll view's pending work; it moves the scroll 1 px off
        // the start.
        initListener()
        scrollView.post { scrollView.scrollTo(1, 0) }
    }

    /**
     * LiveData observers are tied to the activity's lifecycle, so they stop when it is destroyed.
     */
    private fun initListener() {
        timelineViewModel.getClipAssetIdLiveData().observe(activity) {
            // The first value is an asset id looked up in the governor; a null value or an unknown
            // id is ignored. The second value is the position, the third is passed through, and
            // the edge flags come from the current scrollX.
            val asset = editorGovernor.getAsset(it?.first ?: -1L)
            if (asset == null || it == null) {
                return@observe
            }
            val position = it.second
            val isToEnd = timelineViewModel.getScrollX() >= timelineViewModel.getRealTimeWidth()
            val isToStart = timelineViewModel.getScrollX() <= 0
            onTrimListener.onClipTrim(asset, position, it.third, isToEnd, isToStart)
        }

        timelineViewModel.getDeletedAssetLiveData().observe(activity) {
            onDeleteListener.onAssetDeleted(it)
        }

        timelineViewModel.getVideoOnPlayLiveData().observe(activity) {
            onDeleteListener.onPlayStateChange(it)
        }

        // The updater asks for snapshots through this callback. Each snapshot is a fresh model
        // holding clone() of every asset, plus the view model's own data.
        editorUpdater.setTrimCommandModelListener(object : SSZEditorUpdater.IMediaTrimCommandListener {
            override fun getCurrentTrimCommandModel(): SSZMediaTrimCommandModel {
                return generateCurrentTrimCommandModel()
            }
        })

        // While a panel is open, undo, redo, add-clip and ratio are hidden and any fling stops.
        // When it closes, each button comes back only if its menu is not disabled.
        timelineViewModel.getPanelStatusLiveData().observe(activity) {//面板显示状态变化
            if (it) {
                ivUndo.visibility = View.INVISIBLE
                ivRedo.visibility = View.INVISIBLE
                ivAddClip.visibility = View.INVISIBLE
                ivScale.visibility = View.GONE
                stopTimelineFlingIfNeeded()
            } else {
                if (canUseRatioMenu()) {
                    ivScale.visibility = View.VISIBLE
                }
                if (!disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_Undo_Redo)) {
                    ivUndo.visibility = View.VISIBLE
                    ivRedo.visibility = View.VISIBLE
                }
                if (!disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_AddClip)) {
                    ivAddClip.visibility = View.VISIBLE
                }
            }
            onUiChangeListener?.onPanelStatusChanged(it)
        }
    }

    private fun reportTrimmerEditPageTimelineZoom() {
        val reporter = TrackReporter.getInstance()
        val reportJobId = timelineViewModel.getJobId()
        val sceneType = ConfigUtils.getSceneType(timelineViewModel.getJobId())
        reporter.report(
                TimelineZoomReportPrecheck(reporter),
                TimelineZoomReportTask(
                        reporter,
                        reportJobId,
                        sceneType,
                        "video_edit_page",
                        "trimmer_edit_page"
                )
        )
    }

    /**
     * Whether the previous onScrollChange ended at or past the end, or at or before the start.
     * Both scroll handlers use these to suppress seeks at the edges.
     */
    private var hadMovedToEnd = false
    private var hadMovedToStart = false//没有在起始位置

    /**
     * Doubles the wrap width until it is at least half a screen plus the real width, and resizes
     * the containers only when it changed. For example, wrap 3000, half screen 540 and real width
     * 5000 give 6000. Then, if the scroll is past the real width and nothing is selected (-1), it
     * scrolls back to the end.
     */
    private fun handleTimelineChanged(editorData: SSZEditorData) {//时间轴数据变化后进行一次更新
        var wrapWidthChanged = false
        while (timelineWrapWidth < halfScreenWidth + timelineViewModel.getRealTimeWidth()) {//宽度不足时动态扩展
            timelineWrapWidth *= 2
            wrapWidthChanged = true
        }
        if (wrapWidthChanged) {
            timelineContainer.setSpecificDimen(timelineWrapWidth, SSZConfig.MAIN_TRACK_HEIGHT)
            trackContainer.setSpecificDimen(timelineWrapWidth, SSZConfig.MAIN_TRACK_HEIGHT)
        }
        //滚动位置超出时间轴真实宽度且没有选中分镜时，滚回到时间轴末尾
        if (scrollView.scrollX > timelineViewModel.getRealTimeWidth() && editorData.currentSelectedId == -1L) {
            scrollView.scrollTo(timelineViewModel.getRealTimeWidth(), 0)
        }

    }

    /**
     * Smooth-scrolling to the current x stops a running fling; an idle scroll view is left alone.
     */
    fun stopTimelineFlingIfNeeded() {
        if (!scrollView.isFlingFinished()) {
            scrollView.smoothScrollTo(scrollView.scrollX, 0)
        }
    }

    /**
     * Always scrolls. Only with needUpdateTime does it also seek, using newTime when it is
     * non-negative, otherwise the time of scrollX. The default of -1.0 therefore means "derive the
     * time from scrollX".
     */
    private fun seekTo(scrollX: Int, needUpdateTime: Boolean = false, newTime: Double = -1.0) {
        scrollView.scrollTo(scrollX, 0)
        if (needUpdateTime) {
            val realNewTime = if (newTime >= 0) newTime else SSZTimelineUtils.width2time(scrollX, timelineViewModel.getScale())
            onSeekListener.onSeek(realNewTime, false, true, false, false)
        }
    }

    private fun isLastSegment(segmentId: Long): Boolean {
        return segmentId == timelineViewModel.getLastSegment().getId()
    }

    /**
     * Gives the ruler the current scale as progressWidth and the real width as wrapWidth, then
     * redraws it.
     */
    private fun updateTimeLineRuler() {
        val scale = timelineViewModel.getScale()
        val realTimeWidth = timelineViewModel.getRealTimeWidth()
        timeLineRulerView.apply {
            progressWidth = scale
            wrapWidth = realTimeWidth

            invalidate()
        }
    }

    /**
     * Both payloads must be Booleans (undo available, redo available). They set the selected
     * states that gate the undo and redo clicks.
     */
    private fun updateUndoRedoUiState(msg: SSZMessage) {//撤销恢复
        msg.getArg1()?.let { undoListSize ->//这个是撤销
            msg.getArg2()?.let { redoListSize ->//这个是恢复
                if (undoListSize is Boolean && redoListSize is Boolean) {
                    ivUndo.isSelected = undoListSize
                    ivRedo.isSelected = redoListSize
                }
            }
        }
    }

    /**
     * 添加素材
     */
    fun addClips(localMedias: ArrayList<SSZLocalMedia>) {
        // 获取视频信息
        localMedias.forEach { media ->
            if (media.isVideo()) {
                // Video metadata is loaded first, because durations are read from the media below.
                MediaInfoLoader.loadVideoInfo(media, ConfigUtils.getBusinessId(timelineViewModel.getJobId()))
            }
        }
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentUseHoverState(true, true))

        // The undo snapshot is taken before the add; the redo snapshot is taken in a frame
        // callback after the add has been applied.
        val fromModel = editorGovernor.getCurrentTrimCommandModel()
        fromModel.toastStr = StringTools.string(R.string.media_sdk_toast_undo_add)

        // frameTime is the maximum project length in ms, and needAdjust is the remaining room in
        // seconds. Clips are added only while needAdjust > 0, but the undo command is posted
        // either way.
        val frameTime = ConfigUtils.getMaxDurationMs("media_create", jobId)
        var allVideoDuration = 0.0
        var perDuration = 0.0
        var needAdjust = frameTime / 1000.0 - editorGovernor.projectDuration
        if (needAdjust > 0) {
            localMedias.forEach {
                // Images count as 3 s each toward the total.
                allVideoDuration += if (it.isImage()) 3.0 else it.getDuration() / 1000.0
            }
            // If the clips overflow the room, the room is split evenly. For example, 10 s left and
            // three 8 s clips give 3.33 s each. Otherwise needAdjust becomes 0 and each clip keeps
            // its full length.
            if (allVideoDuration > needAdjust) {
                allVideoDuration = needAdjust
                perDuration = allVideoDuration / localMedias.size// 平均一下
            } else {
                perDuration = 0.0//不需要调整，按素材自身时长
                needAdjust = 0.0
            }
            val arrayList: ArrayList<SSZAddClipInfo> = ArrayList<SSZAddClipInfo>()
            localMedias.forEach { media ->
                var allSelectDuration = if (media.isVideo()) media.getDuration() / 1000.0 else 3.0
                var selectDuration = if (needAdjust > 0) {
                    // A clip shorter than the even share keeps its own length, e.g. a 2 s video
                    // against a 3.33 s share.
                    if (perDuration > allSelectDuration) allSelectDuration else perDuration
                } else {
                    allSelectDuration
                }
                var sourcePath = media.getPath()
                var shouldGetFirstFrame = true
                // An existing compressed file replaces the source path and turns off first-frame
                // extraction.
                if (!TextUtils.isEmpty(media.getCompressPath()) && FileUtils2.isFileExists(media.getCompressPath())) {
                    sourcePath = media.getCompressPath()
                    shouldGetFirstFrame = false
                }
                arrayList.add(
                        SSZAddClipInfo(
                                if (media.isVideo()) SSZAssetType.Video else SSZAssetType.Image,
                                sourcePath,
                                selectDuration,
                                0.0,
                                if (media.isVideo()) {
                                    media.getDuration() / 1000.0
                                } else {
                                    ConfigUtils.getMaxDurationMs("media_create", jobId) / 1000.0
                                },
                                shouldGetFirstFrame
                        )
                )
            }
            // New clips go in at the current playhead time.
            val startTime = timelineViewModel.getCurrentTime()
            editorGovernor.handleAction(
                    SSZAction.SSZAddAssetAction(
                            startTime,
                            arrayList
                    )
            )
            // The adjust guide is shown only when clips were shortened to fit the room.
            if (needAdjust > 0) {
                menuController.showAdjustGuide()
            }
        }

        //恢复消息构建
        editorGovernor.postFrameCallback {
            val toModel = editorGovernor.getCurrentTrimCommandModel()
            toModel.toastStr = StringTools.string(R.string.media_sdk_toast_redo_add)

            //进行执行
            val cmd = SSZMediaTrimCommand()
            cmd.initWith(fromModel, toModel)
            editorGovernor.addUndoCommand(cmd)
        }
    }

    fun addUndoCommand(trimCommand: SSZMediaTrimCommand) {
        editorGovernor.addUndoCommand(trimCommand)
    }

    fun updateProgressAndTotalDuration(
            progress: Long/*毫秒*/,
            totalDuration: Long/*毫秒*/
    ) {
        this.progress = progress
        this.totalDuration = totalDuration
    }

    /**
     * 刷新播放按钮状态(暂停、播放)
     */
    fun updateIvPlayState(playing: Boolean) {
        // Selected means playing. Stopping outside the adjust panel clears updateFromProgress, so
        // onScrollChange passes true to setScrollX again.
        ivPlayState.isSelected = playing
        if (!isUsingAdjustPanel && !playing) {// 播放结束或停止
            updateFromProgress = false
        }
    }

    /**
     * Ignored before loadProject and for unknown segments. Otherwise it stores the bitmap and
     * sends (segmentId, index) on the channel.
     */
    fun updateBitmap(segmentId: Long, index: Int, bitmap: Bitmap) {
        if (!isInit) {
            return
        }
        val segment = timelineViewModel.getSegment(segmentId)
        if (segment != null) {
            timelineViewModel.updateBitmap(segmentId, index, bitmap)//更新当前的bitmap
            SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUpdateBitmapMsg(Pair(segmentId, index)))
        }
    }

    /**
     * @param progress 毫秒
     * @param totalDuration 毫秒
     */
    fun play(progress: Long/*毫秒*/, totalDuration: Long/*毫秒*/) {
        // Player progress callback in milliseconds; it does nothing before loadProject.
        if (!isInit) {
            return
        }


        if (isUsingAdjustPanel) {
            // In the adjust panel only the time display follows progress; the timeline does not
            // scroll and auto stop is not checked.
            timeShowController.onPlayProgressUpdate(progress)
            return
        }


        updateFromProgress = true
        updateProgressAndTotalDuration(progress, totalDuration)
        // Progress is converted to seconds and then to scrollX at the current scale. This is
        // skipped while the menu is stopping automatically.
        if (!menuController.isStoppingAutomatically) {
            seekTo(SSZTimelineUtils.time2Width(progress / 1000.0, timelineViewModel.getScale()))
        }

        // Auto stop needs the speed panel open, a selected segment that is not the last one, and a
        // positive stop time. It fires when progress is within 50 ms of that time, e.g. a 4.0 s
        // stop fires at 3950 ms. Playback is paused and the timeline seeks to 1 px inside the
        // segment's right edge, never left of its left edge, at 3.99 s.
        if (menuController.needToAutoStopPlayer()) {//倍速面板下播放到分镜结尾时自动停止
            if (!menuController.isSpeedPanelShowing) {
                return
            }
            val segmentId = editorState.selectedSegmentId
            if (segmentId == -1L) {
                return
            }
            if (isLastSegment(segmentId)) {
                return
            }
            val asset: SSZAsset? = editorGovernor.getAsset(segmentId)
            val secondsNeedingAutoStop = if (asset != null) getTimeSecondsNeedingAutoStop(asset.tag) else 0.0
            if (secondsNeedingAutoStop <= 0) {
                return
            }
            val durationNeedAutoStopMillis = (secondsNeedingAutoStop * 1000).toLong()
            if (progress + SPEED_DURATION_NEED_AUTO_STOP_MILLIS >= durationNeedAutoStopMillis) {
                menuController.onAutoStopPlay()
                SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUpdatePlayState(false))
                timelineViewModel.getSegment(segmentId)?.let {
                    val seekScrollX = max(it.getLeft(), it.getRight() - 1)
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packTimelineSeekToMsg(
                                    seekScrollX,
                                    true,
                                    secondsNeedingAutoStop - SPEED_DURATION_CONSIDER_END_MILLIS / 1000.0
                            )
                    )
                }
            }
        }
    }

    /**
     * Cached in the menu controller, where 0.0 means not cached yet. On a miss the speed listener
     * is asked for the tag's value, or 0.0 if there is no listener, and the result is stored; a
     * 0.0 result is asked for again next time.
     */
    private fun getTimeSecondsNeedingAutoStop(tag: String?): Double {
        var timeSeconds = menuController.getTimeSecondsNeedingAutoStop()
        if (timeSeconds == 0.0) {
            timeSeconds = if (speedActionListener != null) {
                speedActionListener!!.getAutoStopSeconds(tag)
            } else 0.0
            menuController.setTimeSecondsNeedingAutoStop(timeSeconds)
            return timeSeconds
        }
        return timeSeconds
    }

    fun reportRatioClick(ratioType: String) {
        TrackReporter.getInstance().reportTrimmerEditPageButtonClick(
                jobId,
                ConfigUtils.getSceneType(jobId),
                "video_edit_page",
                "trimmer_edit_page",
                "ratio",
                ratioType
        )
    }

    private fun addToAutoDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Only RoundView children count. Bounds are in screen coordinates with inclusive edges, so the
     * caller must pass raw touch coordinates.
     */
    fun isTouchInsideChildView(groupView: ViewGroup, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        for (i in 0 until groupView.childCount) {
            val child = groupView.getChildAt(i)
            if (child is RoundView) {
                child.getLocationOnScreen(location)
                //view的X轴左边坐标
                val left = location[0]
                //view的y轴上边坐标
                val top = location[1]
                //view的X轴右边坐标
                val right = left + child.width
                //view的Y轴底边坐标
                val bottom = top + child.height
                if (x in left..right && y >= top && y <= bottom) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 加载项目
     */
    fun loadProject(assetList: List<SSZAsset>, bitmapCounts: Map<Long, Int>, preciseAllowableRatio: Double, timelineHeight: Int) {
        // Runs setup in sequence. initViews reads disableMenus, so initDisableMenus comes first.
        // Listeners subscribe before the controllers are created and before the governor loads the
        // assets, and the undo manager comes after loading. isInit is set last, so play and
        // updateBitmap wait for the whole setup.
        timelineViewModel.initBitmapCounts(bitmapCounts, preciseAllowableRatio)//缩略图数量和精度误差的初始化
        timelineViewModel.checkVideoEditorListener()
        initDisableMenus()

        initViews()

        initListeners()//消息的订阅等

        initControllers(timelineHeight)
        //更新轨道和卡片
        editorGovernor.loadProject(editorUpdater, assetList)
        // The undo depth defaults to 20. A positive value from the endpoint prefs overrides it,
        // and any read failure keeps 20.
        var maxUndoRedoSaveCount = 20
        try {
            val configCount = EndpointPrefs.prefs.getInt("trimmer_max_undo_redo_count", 20)
            if (configCount > 0) {
                maxUndoRedoSaveCount = configCount
            }
            MediaLogger.info("MediaEndpointHelper", "getTrimmerMaxUndoRedoCount count:$maxUndoRedoSaveCount")
        } catch (e: Throwable) {
            MediaLogger.error("MediaEndpointHelper", "getTrimmerMaxUndoRedoCount: fail to get config", e)
        }

        MediaLogger.info(TAG, "getTrimmerMaxUndoRedoCount litmit:$maxUndoRedoSaveCount")

        editorGovernor.generateTrimCommandMgr(maxUndoRedoSaveCount, activity)
        // When undo/redo is disabled in the menu config, the governor is also told not to use it.
        if (disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_Undo_Redo)) {
            editorGovernor.setCanUseUndoRedo(false)
        }
        isInit = true
    }

    /**
     * Updates the panel flag first, then passes the segment and status to the time display.
     */
    fun onAdjustPanelUsageStatusChange(segmentData: SegmentData, status: Int) {
        when (status) {
            1 -> isUsingAdjustPanel = true
            2, 3, 4 -> isUsingAdjustPanel = false
        }
        timeShowController.onAdjustPanelUsageStatusChange(segmentData, status)
    }

    fun getAsset(assetId: Long): SSZAsset? {
        return editorGovernor.getAsset(assetId)
    }

    fun getAssetsCount(): Int {
        return editorGovernor.assets.size
    }

    fun getAssetsTotalOriDuration(): Double {
        return editorGovernor.getProjectTotalOriDuration()
    }

    // 将相同的过滤掉计算时长
    fun getAssetsTotalOriDurationFilterSame(): Double {
        return editorGovernor.getProjectTotalOriDurationFilterSame()
    }

    fun syncEditorGovernorFile(editorGovernor: SSZEditorGovernor) {
        trackContainerNewController?.syncEditorGovernorFile(editorGovernor)
    }

    fun getAssets(): List<SSZAsset> {
        return editorGovernor.assets
    }

    fun findIndexByAssert(asset: SSZAsset): Int {
        return editorGovernor.findIndexByAssert(asset)
    }

    fun getCurrentSelectedAsset(): SSZAsset? {
        return getAsset(editorState.selectedSegmentId)
    }

    fun isFlingFinished(): Boolean {
        return scrollView.isFlingFinished()
    }

    /**
     * Applies an undo or redo snapshot. The segment map and time are captured before the
     * governor's assets are replaced, and then the view model and track apply the snapshot. The
     * asset to select is the one at the old time; if the project is now no longer than that time,
     * it is the snapshot's last asset, and with no assets there is none.
     */
    private fun exeTrimCommandAction(msg: SSZMessage) {
        msg.getArg1()?.let {
            if (it is SSZMediaTrimCommandModel) {
                undoRedoListener?.onUndoRedo()//发送撤销和恢复的事件
                val trimCommandModel = it
                val currentSegmentMap = timelineViewModel.getCurrentSegmentMap()
                val currentTime = timelineViewModel.getCurrentTime()
                editorGovernor.updateAllAssets(trimCommandModel.getAssets())//替换当前的素材数据列表内容

                timelineViewModel.exeTrimCommandAction(trimCommandModel)
                val projectDuration = editorGovernor.projectDuration
                val selectAsset: SSZAsset? = if (currentTime < projectDuration) {
                    editorGovernor.getAssetByTime(currentTime)
                } else if (trimCommandModel.getAssets().size > 0) {
                    trimCommandModel.getAssets().last()
                } else {
                    null
                }
                trackContainerNewController?.exeTrimCommandAction(
                        trimCommandModel,
                        currentSegmentMap,
                        selectAsset
                )
                // Computed now at the current scale, then applied inside the posted block.
                val scrollX = SSZTimelineUtils.time2Width(currentTime, timelineViewModel.getScale())

                // Posted to the scroll view's queue, so it runs on a later main-thread pass. It
                // re-sets the scale to redraw, reselects the asset, restores the scroll, sends a
                // partial or full trim depending on config, seeks to the old time, and notifies
                // the asset listener and the governor.
                scrollView.post {
                    timelineViewModel.setScale(timelineViewModel.getScale())//触发时间轴重新绘制
                    selectAsset?.let { asset ->
                        timelineViewModel.getSegment(asset.id)?.let {
                            SSZMessageChannel.sendMessage(
                                    SSZTimeLineMessageHelper.packSegmentClickMsg(
                                            it
                                    )
                            )
                        }
                    }

                    timelineViewModel.setScrollX(scrollX)

                    scrollView.scrollTo(scrollX, 0)//更新当前滚动的距离
                    if (canPartialUpdateTimeline) {
                        onTrimListener.onPartialTrim(trimCommandModel.getAssets())
                    } else {
                        onTrimListener.onTrim(trimCommandModel.getAssets())
                    }
                    onSeekListener.onSeek(
                            currentTime,
                            false,
                            true,
                            false,
                            false
                    )
                    onAssetChangeListener?.onAssetChanged()
                    editorGovernor.undoOrRedoAssets()


                }
            }
        }
    }

    /**
     * Re-seeks at the current scroll time plus 0.03 s, the same offset onScrollChange uses next to
     * a segment's left edge, with a UI update requested.
     */
    fun callSeekInCurrentPosition() {
        val progress: Double =
                SSZTimelineUtils.width2time(timelineViewModel.getScrollX(), timelineViewModel.getScale()) // 计算当前进度
        val needFling: Boolean = timelineAxisView.isTouch == true || !scrollView.isFlingFinished()
        val isToEnd: Boolean = timelineViewModel.getScrollX() >= timelineViewModel.getRealTimeWidth() // 滚动到开始或结尾
        val isToStart: Boolean = timelineViewModel.getScrollX() <= 0
        onSeekListener.onSeek(
                progress + 0.03,
                needFling,
                true,
                isToEnd,
                isToStart
        )
    }

    /**
     * Reads menuController directly, so it must only be called after loadProject.
     */
    fun isPanelShow(): Boolean {
        return menuController.isSpeedPanelShowing || menuController.isAdjustPanelShowing
    }

    /**
     * Returns false until loadProject has created menuController.
     */
    fun isPanelAnimationRunning(): Boolean = if (::menuController.isInitialized) menuController.isPanelAnimationRunning else false

    fun getTotalDuration(): Double {
        return timeShowController.totalDuration
    }

    fun getRealTotalDuration(): Double {
        return timeShowController.getRealTotalDuration()
    }

    fun isScaling(): Boolean = onScaling

    fun getDeleteCommandCount(): Int {
        return editorGovernor.getDeleteCommandCount()
    }

    /**
     * Forwards the start of playback only while the adjust panel is in use.
     */
    fun onPlayBegin() {
        if (isUsingAdjustPanel) {
            SSZMessageChannel.sendMessage(
                    SSZTimeLineMessageHelper.packAdjustTimelineOperationExecute(9)
            )
        }
    }

    /**
     * The adjust message goes out only in the adjust panel, but the menu is always told, and the
     * play icon is always set to paused.
     */
    fun onPlayCompleted() {
        if (isUsingAdjustPanel) {
            SSZMessageChannel.sendMessage(
                    SSZTimeLineMessageHelper.packAdjustTimelineOperationExecute(11)
            )
        }
        menuController.onPlayCompleted()
        updateIvPlayState(false)
    }

    fun getCurrentTrimCommandModel(): SSZMediaTrimCommandModel {
        return editorGovernor.getCurrentTrimCommandModel()
    }

    /**
     * Unlike getCurrentTrimCommandModel, which asks the governor, this builds the model here from
     * clone() of each asset plus the view model's data. The updater's snapshot callback uses it.
     */
    fun generateCurrentTrimCommandModel(): SSZMediaTrimCommandModel {
        val model = SSZMediaTrimCommandModel()
        val assets = editorGovernor.assets
        assets.forEach {
            model.getAssets().add(it.clone())
        }
        timelineViewModel.generateCurrentTrimCommandModel(model)
        return model
    }

    fun isDataChange(): Boolean {
        return editorGovernor.isDataChange()
    }

    /**
     * The selected state of the play icon is the only playing flag this class keeps.
     */
    fun isIvPlayIng(): Boolean {
        return ivPlayState.isSelected
    }

    fun setFullScreenState(full: Boolean) {
        ivScale.isSelected = full
    }

    /**
     * These setters write shared fields on SSZTrimConstants, so the new limits apply to every
     * reader of those constants, not only to this manager.
     */
    fun setSingleMinDuration(duration: Double) {
        SSZTrimConstants.SINGLE_MIN_DURATION = duration
    }

    fun setTotalMaxDuration(duration: Double) {
        SSZTrimConstants.TOTAL_MAX_DURATION = duration
    }

    fun setTotalMinDuration(duration: Double) {
        SSZTrimConstants.TOTAL_MIN_DURATION = duration
    }

    fun getScale(): Double {
        return timelineViewModel.getScale()
    }

    fun getImageViewSize(): Pair<Int, Int> {
        return Pair(34, 60)
    }

    /**
     * Disposes the subscriptions so no more channel messages reach this instance, then destroys
     * the listed controllers and releases the updater and state. It runs automatically on the
     * activity's ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        compositeDisposable.dispose()
        controllerList.forEach { it.destroy() }
        controllerList.clear()
        editorUpdater.release()
        editorState.destroy()
    }

    /**
     * Dismisses the undo hint. It forwards the touch only once loadProject has created the menu
     * controller.
     */
    fun onPageTouchDown() {
        hideTipsIfNeeded()
        if (::menuController.isInitialized) {
            menuController.onPageTouchDown()
        }
    }

    /**
     * 判断当前点击后是否需要消费
     *
     *
     * true:表示需要消费, false:表示透传
     */
    fun onBackPressed(): Boolean {
        // Closes the open panel and consumes the back press; otherwise the press passes through.
        // The hint is dismissed in both cases.
        hideTipsIfNeeded()
        if (timelineViewModel.getPanelStatusLiveData().value == true) {//是否显示了操作面板

            menuController.hidePanel()
            return true
        }
        return false
    }

    /**
     * Bound to the main looper, so onFreezeImageDump can hand work to the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Seeks into a newly selected segment. It goes 1 px inside the left edge when toLeft is set,
     * when there is no next segment, or when the next segment's midpoint is not right of this
     * one's; otherwise it goes 1 px inside the right edge. Neighbours found by id ± 1 shift it out
     * of overlaps: e.g. left 100 with previous right 110 gives 101 + 10 = 111.
     */
    private fun segmentSelected(msg: SSZMessage) {
        SSZTimeLineMessageHelper.unpackSegmentSelectedMsg(
                msg
        ) { segmentId: Long, nextSegmentId: Long, toLeft: Boolean ->
            timelineViewModel.getSegment(segmentId)?.let { segmentData ->
                val nextSegmentData: SSZSegment? = timelineViewModel.getSegment(nextSegmentId)
                val needSeekAtLeft: Boolean = nextSegmentData?.let { nextSegment ->
                    (nextSegment.getLeft() + nextSegment.getRight()) / 2 <= (segmentData.getLeft() + segmentData.getRight()) / 2
                } ?: true
                val seekToLeft: Boolean = needSeekAtLeft || toLeft
                var newProgressScrollX =
                        if (seekToLeft) segmentData.getLeft() + 1 else segmentData.getRight() - 1
                timelineViewModel.getSegment(segmentData.getId() - 1)?.let {//与前一个分镜重叠时向后修正
                    if (seekToLeft && newProgressScrollX <= it.getRight()) {
                        newProgressScrollX = newProgressScrollX + abs(it.getRight() - segmentData.getLeft())
                    }
                }
                timelineViewModel.getSegment(segmentData.getId() + 1)?.let {//与后一个分镜重叠时向前修正
                    if (!seekToLeft && newProgressScrollX >= it.getLeft()) {
                        newProgressScrollX = newProgressScrollX - abs(it.getLeft() - segmentData.getRight())
                    }
                }
                seekTo(newProgressScrollX)
                menuController.onSelectedSegmentChange(segmentData.getId())
            }
        }
    }

    /**
     * Only forwards the request; it does not change ivPlayState, which updateIvPlayState sets.
     */
    private fun togglePlayState(play: Boolean) {//点击播放按钮触发的
        onDeleteListener.onPlayStateChange(play)//回调给外部
    }

    fun onAfterSeekByAdjustSlider(time: Long) {
        timeShowController.onAfterSeekByAdjustSlider(time)
    }

    fun onAfterUpdateTrimRangeByAdjust(time: Long) {
        timeShowController.onAfterUpdateTrimRangeByAdjust(time)
    }

    private fun reportTrimmerEditPageTrimBarSlide() {
        val reporter = TrackReporter.getInstance()
        val reportJobId = timelineViewModel.getJobId()
        val sceneType = ConfigUtils.getSceneType(timelineViewModel.getJobId())
        reporter.report(
                TrimBarSlideReportPrecheck(reporter),
                TrimBarSlideReportTask(
                        reporter,
                        reportJobId,
                        sceneType,
                        "video_edit_page",
                        "trimmer_edit_page"
                )
        )
    }

    /**
     * May be called off the main thread; in that case the menu update is posted to the main
     * looper.
     */
    fun onFreezeImageDump(path: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            menuController.onFreezeBitmapDump(path)
        } else {
            uiHandler.post { menuController.onFreezeBitmapDump(path) }
        }
    }


    /**
     * Copies the scroll view's current x into the view model through its scroll-only update.
     */
    private fun updateTimeLineScroll() {
        timelineViewModel.onlyUpdateScrollX(scrollView.scrollX)
    }

    fun canUseRatioMenu(): Boolean {
        return !disableMenus.contains(SSZTrimConstants.SSZMETrimmerMenu_Ratio)
    }

    fun reportTrimmerEditPageFunctionButtonClick(functionButtonName: String, ratioType: String) {
        menuController.reportTrimmerEditPageFunctionButtonClick(functionButtonName, ratioType)
    }

    /**
     * Dismisses the hint only when it exists, is initialized and is showing.
     */
    private fun hideTipsIfNeeded() {
        mUndoTips?.takeIf { it.isInitialized() && it.isShowing() }?.dismiss()
    }
}
