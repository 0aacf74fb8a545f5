/*
 * Wires the buttons under the timeline to edits on the shared editor governor and to messages on
 * SSZMessageChannel. Split, speed and adjust each take a snapshot model before they edit and, when
 * the edit succeeds, push a from/to command for undo. Speed and adjust open panels that slide up
 * over the timeline and set the view model's panel flag. hidePanel closes both panels and is also
 * where an adjust pick gets applied. Freeze takes two steps: the click asks for an image of the
 * current frame, and onFreezeBitmapDump, called back with its path, sends the freeze.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.trim.adjust.SegmentData
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommand
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorState
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineNewViewModel
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.max

/**
 * The later timeline's menu under the track: split the clip at the playhead, its speed (a panel of the
 * page's speeds; playing stops at the clip's end while it is open), a freeze frame, and the adjust
 * panel (a slider that picks which part of the clip's source plays). Each edit is kept to undo. The
 * panels cover the timeline ([timelineHeight] high) and tell the view model while they show.
 */
class SSZTimeBottomMenuController(private val timelineHeight: Int) : SSZViewController() {

    /**
     * These three fields are filled by bind's reflection, each matched by type among the
     * components, before onBind runs; reading one earlier throws because it is lateinit.
     */
    @SSZInject
    lateinit var timelineViewModel: SSZTimelineNewViewModel

    @SSZInject
    lateinit var editorGovernor: SSZEditorGovernor

    @SSZInject
    lateinit var editorState: SSZEditorState

    /**
     * Looked up on first use rather than at construction.
     */
    private val speedPanel: LinearLayout by lazy { findViewById(R.id.ll_speed_panel) }
    private val adjustPanel: View by lazy { findViewById(R.id.ll_adjust_panel) }
    private val adjustSlider: SeekBar by lazy { findViewById(R.id.sb_adjust) }

    var isSpeedPanelShowing = false
        private set

    var isAdjustPanelShowing = false
        private set

    /** Whether a panel is still moving in. */
    var isPanelAnimationRunning = false
        private set

    /** Playback stopped by itself at the end of the clip whose speed is shown. */
    var isStoppingAutomatically = false
        private set

    /**
     * Project time in seconds at which playing stops at the selected clip's end. 0 means not yet
     * known; a speed change or a new selection resets it to 0.
     */
    private var autoStopSeconds = 0.0

    /**
     * -1 means no segment seen yet, so the first onSelectedSegmentChange with any other id resets
     * autoStopSeconds.
     */
    private var selectedSegmentId = -1L

    /**
     * Playhead time saved at the freeze click. -1 means no freeze is pending, so an image callback
     * without a click is ignored.
     */
    private var freezeTime = -1.0

    private var currentSegmentData: SegmentData? = null

    /**
     * Snapshot taken when the adjust panel opens. It becomes the undo's from-state, because slider
     * moves only send scroll messages and the edit itself happens when the panel closes.
     */
    private var adjustFromModel: SSZMediaTrimCommandModel? = null

    /**
     * Slider position when the panel opened; applyAdjust skips the edit if the slider is still
     * there.
     */
    private var adjustFromProgress = -1

    /**
     * True when the slider is at its max, so the kept part ends at the source's end; false
     * whenever the adjust panel is closed.
     */
    val isAdjustSliderScrollToEnd: Boolean
        get() = isAdjustPanelShowing && adjustSlider.progress >= adjustSlider.max

    override fun onBind() {
        super.onBind()
        findViewById<View>(R.id.tv_split).setOnClickListener { split() }
        findViewById<View>(R.id.tv_speed).setOnClickListener { showSpeedPanel() }
        findViewById<View>(R.id.tv_freeze).setOnClickListener {
            // The time is saved at the click, so the later image callback freezes at this moment
            // and not at wherever the playhead is by then.
            freezeTime = timelineViewModel.getCurrentTime()
            SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packDumpFreezeImage(freezeTime))
            reportTrimmerEditPageFunctionButtonClick("freeze", "")
        }
        findViewById<View>(R.id.tv_adjust).setOnClickListener { showAdjustPanel() }
        findViewById<View>(R.id.tv_adjust_done).setOnClickListener { hidePanel() }
        adjustSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Slider changes are ignored while no adjust data is set up.
                val data = currentSegmentData ?: return
                if (fromUser) {
                    // Only user moves are sent, so setting progress in showAdjustPanel sends
                    // nothing. The value is sent as a fraction: 250 of 1000 becomes 0.25.
                    SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packAdjustSliderScroll(data, progress.toFloat() / seekBar.max))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Prefers the editor state's selected clip and falls back to the clip under the playhead; null
     * when neither exists.
     */
    private fun selectedAsset(): SSZAsset? =
        editorGovernor.getAsset(editorState.selectedSegmentId) ?: editorGovernor.getAssetByTime(timelineViewModel.getCurrentTime())

    /**
     * The to-state is read here, so record must be called after the edit has been applied.
     */
    private fun record(from: SSZMediaTrimCommandModel) {
        val command = SSZMediaTrimCommand()
        command.initWith(from, editorGovernor.getCurrentTrimCommandModel())
        editorGovernor.addUndoCommand(command)
    }

    /** Cuts the clip at the playhead in two; the project's assets go to the page. */
    private fun split() {
        val from = editorGovernor.getCurrentTrimCommandModel()
        from.toastStr = ConfigCenter.string(R.string.media_sdk_toast_undo_split)
        // If the split fails, the snapshot is dropped and nothing is pushed to undo.
        if (!editorGovernor.splitAsset(timelineViewModel.getCurrentTime())) {
            ToastUtils2.showToast(activity, ConfigCenter.string(R.string.media_sdk_toast_split_failed), Toast.LENGTH_SHORT, false)
            return
        }
        val to = editorGovernor.getCurrentTrimCommandModel()
        to.toastStr = ConfigCenter.string(R.string.media_sdk_toast_redo_split)
        val command = SSZMediaTrimCommand()
        command.initWith(from, to)
        editorGovernor.addUndoCommand(command)
        // toList sends a new list, so later changes to the governor's assets do not alter the
        // message.
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentSplitMsg(editorGovernor.assets.toList()))
        reportTrimmerEditPageFunctionButtonClick("split", "")
    }

    private fun showSpeedPanel() {
        val asset = selectedAsset() ?: return
        // The panel is rebuilt on every open, so the highlight matches the clip selected now.
        speedPanel.removeAllViews()
        for (speed in timelineViewModel.getTrimmerSupportedSpeeds()) {
            speedPanel.addView(TextView(speedPanel.context).apply {
                text = "${speed}x"
                // A label is highlighted only when its Double equals the asset's speed exactly.
                isSelected = speed == asset.speed
                setTextColor(if (isSelected) 0xFFFFC107.toInt() else 0xFFFFFFFF.toInt())
                setPadding(24, 24, 24, 24)
                setOnClickListener { changeSpeed(speed) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        isSpeedPanelShowing = true
        showPanel(speedPanel)
        reportTrimmerEditPageFunctionButtonClick("speed", "")
    }

    private fun changeSpeed(speed: Double) {
        val asset = selectedAsset() ?: return
        val from = editorGovernor.getCurrentTrimCommandModel()
        // A rejected change leaves the undo stack and the labels as they were.
        if (!editorGovernor.changeSpeed(asset.id, speed)) return
        record(from)
        // A new speed changes where the clip ends, so the stop time is asked for again.
        autoStopSeconds = 0.0
        for (i in 0 until speedPanel.childCount) {
            (speedPanel.getChildAt(i) as TextView).let {
                // Labels are matched by text, which works only because they are built with the
                // same "${speed}x" form as in showSpeedPanel.
                it.isSelected = it.text == "${speed}x"
                it.setTextColor(if (it.isSelected) 0xFFFFC107.toInt() else 0xFFFFFFFF.toInt())
            }
        }
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSpeedChangeMsg(asset, speed))
    }

    /** Opens the adjust panel on the selected video, whose source is longer than what plays of it. */
    private fun showAdjustPanel() {
        val asset = selectedAsset() ?: return
        // Only video clips can be adjusted.
        if (asset.type != SSZAssetType.Video) return
        val length = asset.clipEnd - asset.clipStart
        // room is how far the kept part can slide within its source. A 10 s source with a 4 s part
        // gives 6; with 0 or less the panel stays closed.
        val room = asset.oriDuration - length
        if (room <= 0) return
        val data = SegmentData(asset.id, 0.0, room, asset.oriDuration)
        currentSegmentData = data
        adjustFromModel = editorGovernor.getCurrentTrimCommandModel()
        adjustSlider.max = 1000
        // Slider position of the current start: clipStart 1.5 with room 6 gives 250.
        adjustSlider.progress = (asset.clipStart / room * 1000).toInt()
        adjustFromProgress = adjustSlider.progress
        isAdjustPanelShowing = true
        showPanel(adjustPanel)
        reportTrimmerEditPageFunctionButtonClick("adjust", "")
    }

    private fun showPanel(panel: View) {
        // The panel is sized to the timeline's height, started one height down and animated up to
        // 0, so it slides over the timeline. With null layoutParams its size is left as it is.
        panel.layoutParams = panel.layoutParams?.apply { height = timelineHeight }
        panel.visibility = View.VISIBLE
        panel.translationY = timelineHeight.toFloat()
        isPanelAnimationRunning = true
        // The flag is cleared only when the animation ends normally. A cancel skips the end
        // action, so hidePanel clears the flag itself.
        panel.animate().translationY(0f).withEndAction { isPanelAnimationRunning = false }.start()
        timelineViewModel.getPanelStatusLiveData().value = true
    }

    /** Closes the open panel; the adjust panel's pick applies to its clip. */
    fun hidePanel() {
        // An open adjust panel's pick is applied on every close, whether from the done button or
        // from a caller. A speed has already been applied on each tap.
        if (isAdjustPanelShowing) applyAdjust()
        isSpeedPanelShowing = false
        isAdjustPanelShowing = false
        isStoppingAutomatically = false
        speedPanel.animate().cancel()
        adjustPanel.animate().cancel()
        isPanelAnimationRunning = false
        speedPanel.visibility = View.GONE
        adjustPanel.visibility = View.GONE
        timelineViewModel.getPanelStatusLiveData().value = false
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packMoveByUserMsg(false))
    }

    private fun applyAdjust() {
        val data = currentSegmentData ?: return
        val from = adjustFromModel ?: return
        // Cleared first, so a second close cannot apply the same pick again.
        currentSegmentData = null
        adjustFromModel = null
        // If the clip is gone, nothing is applied.
        val asset = editorGovernor.getAsset(data.assetId) ?: return
        val length = asset.clipEnd - asset.clipStart
        // Maps the slider back to a start time across 0 to room. With room 6, progress 250 of 1000
        // gives 1.5 s, and the part keeps its length.
        val start = (data.endTime - data.startTime) * adjustSlider.progress / adjustSlider.max + data.startTime
        // No command is recorded when the slider did not move or lands on the same start.
        if (adjustSlider.progress == adjustFromProgress || start == asset.clipStart) return
        editorGovernor.trimAsset(asset.id, start, start + length)
        record(from)
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packAdjustApplyChanges(editorGovernor.assets.toList()))
    }

    fun getCurrentSegmentData(): SegmentData? = currentSegmentData

    /** After clips were shortened to fit the project's length: tells how to pick their parts. */
    fun showAdjustGuide() {
        ToastUtils2.showToast(activity, ConfigCenter.string(R.string.media_sdk_trim_adjust_guide), Toast.LENGTH_SHORT, false)
    }

    fun getTimeSecondsNeedingAutoStop(): Double = autoStopSeconds

    fun setTimeSecondsNeedingAutoStop(seconds: Double) {
        autoStopSeconds = seconds
    }

    fun setIsStoppingAutomatically(stopping: Boolean) {
        isStoppingAutomatically = stopping
    }

    /** Playback stops at the clip's end only while its speed is shown and it has not yet stopped. */
    fun needToAutoStopPlayer(): Boolean = isSpeedPanelShowing && !isStoppingAutomatically

    /**
     * Once the player has stopped at the clip's end, needToAutoStopPlayer returns false until a
     * play completes, the page is touched down or the panel closes.
     */
    fun onAutoStopPlay() {
        isStoppingAutomatically = true
    }

    /**
     * Clearing the flag lets the next play stop at the clip's end again; onPageTouchDown does the
     * same.
     */
    fun onPlayCompleted() {
        isStoppingAutomatically = false
    }

    fun onPageTouchDown() {
        isStoppingAutomatically = false
    }

    /** Another clip is selected: its own end is asked for again. */
    fun onSelectedSegmentChange(segmentId: Long) {
        // Selecting the same segment again keeps the known stop time.
        if (segmentId == selectedSegmentId) return
        selectedSegmentId = segmentId
        autoStopSeconds = 0.0
    }

    /** The frame asked for by the freeze button, as an image at [path]: the clip it freezes goes to the page. */
    fun onFreezeBitmapDump(path: String?) {
        // Ignored when there is no path or no freeze click is pending.
        if (path.isNullOrEmpty() || freezeTime < 0) return
        // The clip is looked up at the saved click time, not at the current playhead.
        val asset = editorGovernor.getAssetByTime(freezeTime) ?: return
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentFreezeMsg(asset, max(0.0, freezeTime)))
        // Reset so a later callback without a new click is ignored.
        freezeTime = -1.0
    }

    /**
     * Reports a button click on the trimmer edit page. ratioType is passed on as given, and every
     * call here passes an empty string.
     */
    fun reportTrimmerEditPageFunctionButtonClick(functionButtonName: String, ratioType: String) {
        val jobId = timelineViewModel.getJobId()
        TrackReporter.getInstance().reportTrimmerEditPageButtonClick(
            jobId, ConfigUtils.getSceneType(jobId), "video_edit_page", "trimmer_edit_page", functionButtonName, ratioType
        )
    }
}
