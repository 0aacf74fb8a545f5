/*
 * Connects a horizontally scrolling timeline to the host's seek, trim and delete callbacks.
 * loadProject must run first: it binds the views, subscribes to the shared message channel and the
 * view model's LiveData, creates the controllers, and only then hands the assets to
 * editorGovernor. Every scroll is turned into a time with SSZTimelineUtils at the view model's
 * scale and reported to onSeekListener, and pinch scaling rescales the scroll offset to match.
 * Channel messages resize the containers, seek, or jump to a selected segment, and each of these
 * ends in scrollView.scrollTo. The ON_DESTROY lifecycle event disposes every subscription and
 * controller.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_UP
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.trim.listener.OnActionEventListener
import com.dalveren.sz.mediasdk.trim.listener.OnDeleteListener
import com.dalveren.sz.mediasdk.trim.listener.OnSeekListener
import com.dalveren.sz.mediasdk.trim.listener.OnTrimListener
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZDeleteAssetController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZTimeShowController
import com.dalveren.sz.mediasdk.trim.timelinetrim.controller.SSZTrackContainerController
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorData
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorState
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorUpdater
import com.dalveren.sz.mediasdk.trim.timelinetrim.layout.SSZTrimFrameLayout
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessage
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper.packSegmentClickMsg
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper.packUpdateBitmapMsg
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper.unpackSegmentSelectedMsg
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper.unpackTimelineChangedMessage
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper.unpackTimelineSeekToMsg
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.config.SSZConfig.MAIN_TRACK_HEIGHT
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZOperateScaleHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget.SSZHorizontalScrollView
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget.SSZTimelineAxisView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.math.abs

/**
 * Each callback is wired in at construction, and the activity supplies the views, the lifecycle
 * and the ViewModel scope.
 */
class SSZTimelineTrimManager(
        private val activity: FragmentActivity,
        private val onSeekListener: OnSeekListener,
        private val onTrimListener: OnTrimListener,
        private val onDeleteListener: OnDeleteListener,
        private val onActionEventListener: OnActionEventListener? = null,
        private val config: SSZTimelineTrimConfig,
        private val subPageName: String,
        private val jobId: String,
        private val pageName: String,
) : LifecycleObserver {
    private lateinit var timelineContainer: SSZTrimFrameLayout
    private lateinit var trackContainer: SSZTrimFrameLayout
    private lateinit var scrollView: SSZHorizontalScrollView
    private lateinit var timelineAxisView: SSZTimelineAxisView

    //editorState 为共享数据类，编辑数据更新到editorState之后，需由editorState 来分发 EditorData
    private var editorState = SSZEditorState()

    //editorUpdater 为编辑器数据更新工具类，内部持有editorState，但不允许外部访问
    private var editorUpdater = SSZEditorUpdater(editorState)

    //editorGovernor为 素材调控器，用于编辑素材行为
    private var editorGovernor = SSZEditorGovernor()

    /**
     * Created on first access with a factory that carries editorGovernor and the page identifiers.
     * It is scoped to the activity, so later lookups with the same activity return this same
     * instance.
     */
    private val timelineViewModel: SSZTimelineViewModel by lazy {
        ViewModelProvider(activity, SSZTimelineViewModelFactory(editorGovernor,subPageName,jobId,pageName)).get(SSZTimelineViewModel::class.java)
    }

    private lateinit var timeShowController: SSZTimeShowController

    /**
     * Starting width of both containers, equal to a time of 300 at scale 1. handleTimelineChanged
     * only ever doubles it.
     */
    private var timelineWrapWidth = SSZTimelineUtils.time2Width(300.0, 1.0)

    /**
     * Scroll offset and scale captured in onScaleStart, so every onScaling step is computed from
     * the gesture's start rather than from the previous step.
     */
    private var scalingStartScrollX = 0
    private var scalingStartScale = 1.0

    /**
     * Record whether the previous scroll callback ended at the right or left edge. While either is
     * true, onSeek is not reported again.
     */
    private var hadMovedToEnd = false
    private var hadMovedToStart = false

    /**
     * Set only at the end of loadProject. The public methods check it because the lateinit views
     * do not exist before then.
     */
    private var isInit = false

    private var compositeDisposable = CompositeDisposable()

    private val controllerList: MutableList<SSZController> = mutableListOf()

    init {
        // Registering as an observer lets destroy run automatically on ON_DESTROY.
        activity.lifecycle.addObserver(this)

        SSZTimelineUtils.initThumbnailWidth(activity)

        SSZDeviceParams.init(activity.application)
    }

    private fun initListeners() {
        // The editor state's own subscription, if it has one, is added to the same container so
        // that destroy releases it too.
        editorState.disposable?.let {
            addToAutoDisposable(it)
        }

        addToAutoDisposable(
                SSZMessageChannel.subscribe {
                    // Only message types 0, 3 and 4 are handled here, and any other value is
                    // ignored.
                    when (it.what) {
                        0 -> {
                            unpackTimelineChangedMessage(it) { editorData ->
                                handleTimelineChanged(editorData)
                            }
                        }
                        3 -> {
                            unpackTimelineSeekToMsg(it) { seekTo ->
                                seekTo(seekTo)
                            }
                        }
                        4 -> {
                            segmentSelected(it)
                        }
                    }
                }
        )

        initListener()

        // Posted, so it runs after the current UI work, once the views just bound can scroll.
        scrollView.post {
            scrollView.scrollTo(1, 0)
        }
    }

    private fun initListener() {
        timelineViewModel.clipAssetIdLiveData.observe(activity, Observer {
            // When the pair is null, id -1 is looked up instead. onTrim fires only when both the
            // pair and its asset exist.
            val asset = editorGovernor.getAsset(it?.first ?: -1)
            if (asset != null && it != null) {
                val startTime = it.second
                val nTime = it.third
                val from = timelineViewModel.scrollX
                val to = timelineViewModel.realTimeWidth
                val width = timelineViewModel.scrollX
                onTrimListener.onTrim(asset, startTime, nTime)
            }
        })
        timelineViewModel.deletedAssetLiveData.observe(activity, Observer {
            onDeleteListener.onAssetDeleted(it)
        })
        timelineViewModel.videoOnPlayLiveData.observe(activity, Observer {
            onDeleteListener.onVideoPlayStateChanged(it)
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        timelineContainer = activity.findViewById(R.id.timeline_container)
        trackContainer = activity.findViewById(R.id.track_container)
        scrollView = activity.findViewById(R.id.timeline_scroll_view)
        timelineAxisView = activity.findViewById(R.id.timeline_axis)

        // Releasing the finger or cancelling the gesture reports one final seek with isFling
        // forced to true. Every event is then passed on to the optional action listener.
        scrollView.setDispatchTouchListener(object : SSZHorizontalScrollView.OnDispatchTouchListener {
            override fun onDispatchTouch(event: MotionEvent?) {
                event?.let {
                    if (it.action == ACTION_CANCEL || it.action == ACTION_UP) {
                        val time = SSZTimelineUtils.width2time(timelineViewModel.scrollX, timelineViewModel.scale)
                        // Seeking means a finger is still on the axis view or a fling is still
                        // running.
                        val isSeeking = if (timelineAxisView.isTouch == true) {
                            true
                        } else {
                            !scrollView.isFlingFinished()
                        }
                        val isReachedRight = timelineViewModel.scrollX >= timelineViewModel.realTimeWidth
                        val isReachedLeft = timelineViewModel.scrollX <= 0
                        if (!hadMovedToEnd && !hadMovedToStart) {
                            onSeekListener.onSeek(time, isSeeking, true, isReachedRight, isReachedLeft)
                        }
                    }

                    onActionEventListener?.onActionEvent(it)

                }
            }
        })
        scrollView.setScrollListener(object : SSZHorizontalScrollView.OnScrollListener {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The real width is refreshed before it is used, so the clamp below compares
                // against the current timeline length.
                timelineViewModel.updateTimelineRealWidth()
                val realTimeWidth = timelineViewModel.realTimeWidth
                // Clamp scrolling to the end of the timeline
                if (scrollX > realTimeWidth) {
                    // Scrolling past the end is pulled back to realTimeWidth. The return skips
                    // storing scrollX and reporting a seek for the overshooting position.
                    scrollView.scrollTo(realTimeWidth, 0)
                    scrollView.smoothScrollTo(realTimeWidth, 0)
                    return
                }
                timelineViewModel.scrollX = scrollX

                // When the segment under the playhead differs from the selected one, a click
                // message is sent for it, so scrolling also changes the selection.
                timelineViewModel.currentSegment?.takeIf { it.id != editorState.selectedSegmentId }?.also {
                    SSZMessageChannel.sendMessage(packSegmentClickMsg(it))
                }

                val time = if (scrollX <= timelineViewModel.realTimeWidth) {
                    SSZTimelineUtils.width2time(scrollX, timelineViewModel.scale)
                } else {
                    SSZTimelineUtils.width2time(timelineViewModel.realTimeWidth, timelineViewModel.scale)
                }
                val isSeeking = if (timelineAxisView.isTouch == true) {
                    true
                } else {
                    !scrollView.isFlingFinished()
                }

                val isFling = if (timelineAxisView.isActionUp && timelineAxisView.isChildrenConsume) {
                    true
                } else {
                    scrollView.isFlingUp()
                }

                val isReachedRight = scrollX >= timelineViewModel.realTimeWidth
                val isReachedLeft = scrollX <= 0
                // Only the first callback that reaches an edge is reported. Further callbacks that
                // stay at that edge are suppressed until the scroll leaves it.
                if (!hadMovedToEnd && !hadMovedToStart) {
                    onSeekListener.onSeek(time, isSeeking, isFling, isReachedRight, isReachedLeft)
                }

                hadMovedToEnd = isReachedRight
                hadMovedToStart = isReachedLeft
            }
        })
        timelineAxisView.setOnScaleListener(object : SSZOperateScaleHelper.OnScaleListener {
            override fun onScaleStart(scaleFactor: Float) {
                scalingStartScrollX = scrollView.scrollX
                scalingStartScale = timelineViewModel.scale
            }

            override fun onScaling(scaleFactor: Float) {
                // The offset is scaled by the ratio of the new factor to the starting scale. For
                // example, starting at scrollX 400 with scale 1.0, a factor of 2.0 scrolls to 800.
                val scaled = (scaleFactor.toDouble() / scalingStartScale * scalingStartScrollX.toDouble()).toInt()
                scrollView.scrollTo(scaled, 0)
                timelineViewModel.scale = scaleFactor.toDouble()
            }

            override fun onScaleEnd(scaleFactor: Float) {

            }
        })
        // Both containers share one width, so the track layer and the timeline layer stay the same
        // size.
        timelineContainer.setSpecificDimen(timelineWrapWidth, MAIN_TRACK_HEIGHT)
        trackContainer.setSpecificDimen(timelineWrapWidth, MAIN_TRACK_HEIGHT)
    }

    private fun handleTimelineChanged(editorData: SSZEditorData) {
        val realTimeWidth = timelineViewModel.realTimeWidth
        // Double the container width until it covers the whole timeline
        var isResized = false
        // The width is doubled rather than set exactly. For example, a width of 3000 against a
        // real width of 7000 becomes 6000 and then 12000, and the views are resized once.
        while (timelineWrapWidth < realTimeWidth) {
            timelineWrapWidth *= 2
            isResized = true
        }

        if (isResized) {
            timelineContainer.setSpecificDimen(timelineWrapWidth, MAIN_TRACK_HEIGHT)
            trackContainer.setSpecificDimen(timelineWrapWidth, MAIN_TRACK_HEIGHT)
        }
        // A scroll offset left beyond the shortened timeline is pulled back only while
        // currentSelectedId is -1.
        if (scrollView.scrollX > timelineViewModel.realTimeWidth && editorData.currentSelectedId == -1L) {
            scrollView.scrollTo(timelineViewModel.realTimeWidth, 0)
        }
    }

    private fun initControllers() {
        // Every controller is bound to the same view model and governor, so they all see one
        // shared timeline state.
        val comps = listOf<Any>(timelineViewModel,editorGovernor)

        SSZTrackContainerController().apply {
            create(timelineAxisView)
            bind(comps)
            controllerList.add(this)
        }

        timeShowController = SSZTimeShowController().apply {
            create(timelineAxisView)
            bind(comps)
            controllerList.add(this)
        }

        SSZDeleteAssetController().apply {
            // Without showDeleteBtn this controller is never created or added, so destroy never
            // touches it.
            if (config.showDeleteBtn) {
                create(timelineAxisView)
                bind(comps)
                controllerList.add(this)
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Disposing cuts all channel and editor subscriptions before the controllers are torn
        // down.
        compositeDisposable.dispose()
        for (it in controllerList) {
            it.destroy()
        }
        controllerList.clear()
    }

    /**
     * The call order matters. The views must exist before the listeners and controllers use them,
     * and the governor loads last so that its first updates reach subscribers that are already in
     * place.
     */
    fun loadProject(assetList: List<SSZAsset>, bitmapCounts: Map<Long,Int>) {
        timelineViewModel.initBitmapCounts(bitmapCounts)
        initViews()
        initListeners()
        initControllers()
        editorGovernor.loadProject(editorUpdater,assetList)

        this.isInit = true
    }

    fun play(time: Double) {
        if (!isInit) {
            return
        }
        // Converts the time to a pixel offset at the current scale. The resulting scroll then
        // drives the same onSeek path as a user drag.
        val scrollX = SSZTimelineUtils.time2Width(time, timelineViewModel.scale)
        seekTo(scrollX)
    }

    fun updateBitmap(id: Long, index: Int, bitmap: Bitmap) {
        if (!isInit) {
            return
        }
        // Bitmaps for unknown segment ids are dropped. Otherwise the image is stored in the view
        // model, and a message announces the segment id and the index.
        if (timelineViewModel.getSegment(id) != null) {
            timelineViewModel.updateBitmap(id, index, bitmap)
            val message = packUpdateBitmapMsg(id to index)
            SSZMessageChannel.sendMessage(message)
        }
    }

    private fun addToAutoDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    private fun segmentSelected(message: SSZMessage) {
        unpackSegmentSelectedMsg(message) { lastSelectedId, currentSelectedId ->
            val segment = timelineViewModel.getSegment(lastSelectedId) ?: return@unpackSegmentSelectedMsg
            // Seek to the edge of the segment that faces the other selected segment
            val isLeft = timelineViewModel.getSegment(currentSelectedId)?.let {
                (it.left + it.right) / 2 <= (segment.left + segment.right) / 2
            } ?: true
            // The target sits one pixel inside the chosen edge so that it falls within the segment
            // rather than on its boundary.
            var scrollTo = if (isLeft) {
                segment.left + 1
            } else {
                segment.right - 1
            }
            val previousSegment = timelineViewModel.getSegment(segment.id - 1)
            // If the previous segment's right edge reaches the target, the target is pushed right
            // by that overlap. For example, with left 500 and previous right 520, the target moves
            // from 501 to 521.
            if (previousSegment != null && isLeft && scrollTo <= previousSegment.right) {
                scrollTo += abs(previousSegment.right - segment.left)
            }
            val nextSegment = timelineViewModel.getSegment(segment.id + 1)
            // The same correction applies on the right side, pulling the target left by the gap
            // between the next segment's left edge and this segment's right edge.
            if (nextSegment != null && !isLeft && scrollTo >= nextSegment.left) {
                scrollTo -= abs(nextSegment.left - segment.right)
            }
            seekTo(scrollTo)
        }
    }

    /*-------------------------------public---------------------------------*/

    fun isFlingFinished(): Boolean {
        return scrollView.isFlingFinished()
    }

    private fun seekTo(scrollTo: Int) {
        // Only the scroll position is set here. Time conversion and seek reporting happen in the
        // scroll listener.
        scrollView.scrollTo(scrollTo, 0)
    }

    fun setTotalMinDuration(duration: Double) {
        // These durations are written into shared constants, so they apply to all code that reads
        // SSZTrimConstants, not just to this manager.
        SSZTrimConstants.TOTAL_MIN_DURATION = duration
    }

    fun setTotalMaxDuration(duration: Double) {
        SSZTrimConstants.TOTAL_MAX_DURATION = duration
    }

    fun setSingleMinDuration(duration: Double) {
        SSZTrimConstants.SINGLE_MIN_DURATION = duration
    }

    fun getTotalDuration(): Double {
        // This reads a lateinit controller, so calling it before loadProject throws
        // UninitializedPropertyAccessException.
        return timeShowController.totalDuration
    }

    fun getImageViewSize(): Pair<Int, Int> {
        // A fixed pair that does not depend on the device or the scale.
        return 34 to 60
    }
}
