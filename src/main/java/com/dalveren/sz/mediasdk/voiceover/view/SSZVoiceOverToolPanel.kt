/*
 * Shows a voiceover recording panel: it inflates its layout, binds six child views, and forwards
 * button and checkbox events to listeners the host sets. A progress tick has two outcomes. While
 * the data fetcher reports recording, it converts playback time into a 0..1 fraction of the
 * fetcher's start-end window and stretches the last highlight range to it. Otherwise it refreshes
 * the record button. applyRecordingState and applyIdleState switch the button, wave view, tip and
 * undo icon between those two modes. setup must run before the frame strip becomes visible.
 */
package com.dalveren.sz.mediasdk.voiceover.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.databinding.MediaSdkVoiceOverToolPanelBinding
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView.Pair2
import com.dalveren.sz.mediasdk.ui.view.voiceover.VoicePointView
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceOverViewModel
import com.dalveren.sz.mediasdk.voiceover.ShootThumbnailRunnable
import com.dalveren.szconfigurationcenter.ConfigCenter

class SSZVoiceOverToolPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Every use of these three goes through ?., so events arriving before the setters are called
     * are dropped. With no fetcher set, progress updates only refresh the record button.
     */
    private var eventListener: EventListener? = null
    private var itemClickListener: ItemClickListener? = null
    private var dataFetcher: DataFetcher? = null

    /**
     * Read straight from the seek bar but written through the frame view's setter. Any access
     * forces the lazy binding.
     */
    var playStateWhenDrag: Boolean
        get() = binding.voiceoverFrameView.seekBarView.playStateWhenDrag
        set(value) = binding.voiceoverFrameView.setPlayStateWhenDrag(value)

    /**
     * First accessed in init, so inflation happens during construction. missingId is advanced
     * before each lookup, so the exception names the first absent view. For example, if
     * record_tip_tv is missing, the message names record_tip_tv even though the earlier views were
     * found.
     */
    private val binding: MediaSdkVoiceOverToolPanelBinding by lazy {
        LayoutInflater.from(context).inflate(R.layout.media_sdk_voice_over_tool_panel, this)
        //记录第一个缺失的控件 id，用于异常信息
        var missingId = R.id.keep_video_btn
        val keepVideoBtn = findViewById<AppCompatCheckBox>(R.id.keep_video_btn)
        if (keepVideoBtn != null) {
            missingId = R.id.record_btn
            val recordBtn = findViewById<TrackableImageView>(R.id.record_btn)
            if (recordBtn != null) {
                missingId = R.id.record_tip_tv
                val recordTipTv = findViewById<AppCompatTextView>(R.id.record_tip_tv)
                if (recordTipTv != null) {
                    missingId = R.id.record_wave_view
                    val recordWaveView = findViewById<VoicePointView>(R.id.record_wave_view)
                    if (recordWaveView != null) {
                        missingId = R.id.undo_iv
                        val undoIv = findViewById<AppCompatImageView>(R.id.undo_iv)
                        if (undoIv != null) {
                            missingId = R.id.voiceover_frame_view
                            val voiceoverFrameView = findViewById<SSZVoiceoverMediaFrameView>(R.id.voiceover_frame_view)
                            if (voiceoverFrameView != null) {
                                return@lazy MediaSdkVoiceOverToolPanelBinding(
                                    this, keepVideoBtn, recordBtn, recordTipTv,
                                    recordWaveView, undoIv, voiceoverFrameView
                                )
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    /**
     * Resolved once at construction and indexed by updateRecordButtonState: 0 while playing, 1
     * while busy, 2 otherwise. The order here must match those indices.
     */
    private val recordButtonStrings = arrayOf(
        ConfigCenter.getString(R.string.media_sdk_guide_voiceover_end),
        ConfigCenter.getString(R.string.media_sdk_guide_voiceover_not_record),
        ConfigCenter.getString(R.string.media_sdk_guide_voiceover_to_record)
    )

    init {
        binding.run {
            binding.keepVideoBtn.text = ConfigCenter.getString(R.string.media_sdk_voiceover_original_sound)
            // Kept hidden until setup has configured it.
            ViewUtils.setVisible(voiceoverFrameView, false)
            recordBtn.setOnClickListener {
                itemClickListener?.onRecordBtnClick()
            }
            // TrackableImageView fires this only while recordBtn is disabled, which means while
            // busy or playing. This lets the host react to taps that the normal click listener
            // never sees.
            recordBtn.setOnDisableClickListener {
                itemClickListener?.onDisableRecordBtnClick()
            }
            undoIv.setOnClickListener {
                itemClickListener?.onUndoBtnClick()
            }
            // This also fires when updateKeepVideoCheckBox or updateOriginalSoundCheckBox change
            // isChecked programmatically. A user tap that toggles the box reaches both this and
            // the click listener below.
            keepVideoBtn.setOnCheckedChangeListener(
                { _, isChecked -> eventListener?.onKeepOriginalCheckedChanged(isChecked); }
            )
            keepVideoBtn.setOnClickListener {
                itemClickListener?.onKeepVideoViewClick()
            }
        }
    }

    fun setDataFetcher(fetcher: DataFetcher) {
        dataFetcher = fetcher
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    fun setFrameViewListener(listener: SSZVoiceoverMediaFrameView.VoiceoverMediaFrameViewListener) {
        binding.voiceoverFrameView.setVoiceoverMediaFrameViewListener(listener)
    }

    /**
     * Each branch silently does nothing if the view model has no voiceover compat or trim params.
     * The frame view is still made visible in that case.
     */
    fun setup(viewModel: SSZVoiceOverViewModel) {
        val c = "SSZVoiceOverToolPanel"
        Logger2.info(c, "setup, isMultipleVideoFeatures: ${viewModel.isMultipleVideoFeatures}")
        if (viewModel.isMultipleVideoFeatures) {
            setupForMultiVideo(viewModel)
        } else {
            setupForOneVideo(viewModel)
        }
        ViewUtils.setVisible(binding.voiceoverFrameView, true)
    }

    /**
     * Replaces the last range object rather than editing it. An empty range list makes this a
     * no-op.
     */
    fun updateLastRange(lastRange: Pair2<Float, Float>) {
        binding.voiceoverFrameView.highlightView.run {
            if (this.ranges.size > 0) {
                this.ranges[this.ranges.size - 1] = lastRange
                postInvalidate()
            }
        }
    }

    fun isPlaying(): Boolean {
        return binding.voiceoverFrameView.seekBarView.isPlaying
    }

    fun onProgressUpdate(progress: Long, isBusy: Boolean, isPlaying: Boolean) {
        binding.run {
            dataFetcher?.isRecording()
            voiceoverFrameView.updateProgress(progress)
            if (dataFetcher?.isRecording() == true) {
                val startPos = dataFetcher?.getStartPosition() ?: 0L
                val endPos = dataFetcher?.getEndPosition() ?: 0L
                // Guards the division below against a zero-length or inverted window.
                if (startPos >= endPos) {
                    Logger2.info("SSZVoiceOverToolPanel", "onProgressUpdate  startPos >= endPos, return!")
                    return
                }
                //这里必须使用浮点型计算
                val currentEnd = (progress - startPos) / (endPos - startPos).toFloat()
                val highlightView = voiceoverFrameView.highlightView
                //最新的一条区间需要实时更新，尾部跟随时间位置
                if (highlightView.ranges.size > 0) {
                    val lastRange = highlightView.ranges[highlightView.ranges.size - 1]
                    // The end only moves when it is not before the range's start, so a range never
                    // inverts. Otherwise the range is left as is and only logged.
                    if (currentEnd >= lastRange.first) {
                        lastRange.second = currentEnd
                    } else {
                        Logger2.error("MediaTrimHighlightView", String.format("updateRangeEnd, illegal end = %f, first = %f", currentEnd, lastRange.first))
                    }
                    highlightView.postInvalidate()
                }
            } else {
                updateRecordButtonState(isBusy, isPlaying)
            }
        }
    }

    /**
     * Enabled only when neither busy nor playing. For the tip text, playing takes precedence over
     * busy.
     */
    fun updateRecordButtonState(isBusy: Boolean, isPlaying: Boolean) {
        binding.run {
            recordBtn.isEnabled = !isBusy && !isPlaying
            recordTipTv.text = if (isPlaying) {
                //停止录音
                recordButtonStrings[0]
            } else if (isBusy) {
                recordButtonStrings[1]
            } else {
                //点击录音
                recordButtonStrings[2]
            }
        }
    }

    /**
     * The value is truncated to Int, so 3.9f becomes 3. maxValue only ever rises here. The oldest
     * point is dropped before adding when the queue is at maxSize, so the queue never grows past
     * that size.
     */
    fun appendWavePoint(value: Float) {
        binding.recordWaveView.run {
            val point = value.toInt()
            if (point > maxValue) {
                maxValue = point
            }
            //队列已满时丢弃最旧的点
            val points = pointQueue
            if (points.queue.size >= points.maxSize) {
                points.queue.poll()
            }
            points.queue.offer(point)
            invalidate()
        }
    }

    /**
     * A visible box stays visible, and any other visibility, including INVISIBLE, becomes GONE. In
     * practice this mostly updates the checked state.
     */
    fun updateKeepVideoCheckBox(isChecked: Boolean) {
        binding.run {
            val visible = keepVideoBtn.visibility == View.VISIBLE
            keepVideoBtn.visibility = if (visible) View.VISIBLE else View.GONE
            keepVideoBtn.isChecked = isChecked
        }
    }

    fun resetFrameView() {
        binding.run {
            voiceoverFrameView.release()
        }
    }

    /**
     * The undo icon is hidden first, so it stays hidden even on the early return. The start
     * fraction is computed like onProgressUpdate's: progress 2000 in a 1000..5000 window gives
     * 0.25. This adds a zero-width range that later ticks stretch, and disables seeking while
     * recording.
     */
    fun applyRecordingState(state: RecordingState) {
        binding.run {
            undoIv.visibility = View.GONE
            val startPos = dataFetcher?.getStartPosition() ?: 0L
            val endPos = dataFetcher?.getEndPosition() ?: 0L
            if (startPos >= endPos) {
                Logger2.info("SSZVoiceOverToolPanel", "showRecordingState  start >= end, return!")
                return
            }
            val startValue = (state.progress - startPos) / (endPos - startPos).toFloat()
            voiceoverFrameView.run {
                setHighlightRange(Pair2(startValue, startValue))
                setSeekBarEnabled(false)
            }
            recordBtn.isSelected = true
            recordWaveView.visibility = View.VISIBLE
            recordTipTv.visibility = View.INVISIBLE
            undoIv.visibility = View.GONE
        }
    }

    /**
     * Re-enables seeking and restores the tip. Undo is shown only when state.emptyList is false.
     */
    fun applyIdleState(state: IdleState) {
        binding.run {
            recordBtn.isSelected = false
            voiceoverFrameView.setSeekBarEnabled(true)
            recordWaveView.visibility = View.GONE
            recordTipTv.visibility = View.VISIBLE
            undoIv.visibility = if (state.emptyList) View.GONE else View.VISIBLE
        }
    }

    fun setUndoVisible(visible: Boolean) {
        binding.run {
            undoIv.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike updateKeepVideoCheckBox, this sets visibility explicitly from the argument.
     */
    fun updateOriginalSoundCheckBox(visible: Boolean, isChecked: Boolean) {
        binding.run {
            keepVideoBtn.visibility = if (visible) View.VISIBLE else View.GONE
            keepVideoBtn.isChecked = isChecked
        }
    }

    private fun setupForOneVideo(viewModel: SSZVoiceOverViewModel) {
        binding.run {
            viewModel.getVoiceoverCompat()?.getTrimParams()?.let { params ->
                val videoPath = params.videoPath
                voiceoverFrameView.setTrimParams(params)

                val startMs = viewModel.startPosition
                val endMs = viewModel.endPosition
                val duration = endMs - startMs
                // The extraction end is pulled back 500 ms only when the window divided by 9 (Long
                // division) exceeds 500. A 9000 ms window gives 1000, so thumbnails stop at endMs
                // - 500. A 4000 ms window gives 444, so the full range is used.
                val endMsToExtract = endMs - if (duration / 9 > 500L) 500L else 0L

                voiceoverFrameView.setRangeTime(startMs, endMs)
                voiceoverFrameView.generateThumbnails(Uri.parse(videoPath), params.width, params.height, startMs, endMsToExtract)
            }
        }
    }

    /**
     * No thumbnails are generated here. For multiple videos they come from startThumbnailShoot,
     * which uses the timeline.
     */
    private fun setupForMultiVideo(viewModel: SSZVoiceOverViewModel) {
        binding.run {
            viewModel.getVoiceoverCompat()?.getTrimParams()?.let { params ->
                voiceoverFrameView.setTrimParams(params)

                val startMs = viewModel.startPosition
                val endMs = viewModel.endPosition

                voiceoverFrameView.setRangeTime(startMs, endMs)
            }
        }
    }

    /**
     * Returns when there is no timeline or a shoot is already flagged. The flag is set before
     * posting, so repeat calls before the runnable runs are ignored.
     */
    fun startThumbnailShoot(viewModel: SSZVoiceOverViewModel, width: Int, height: Int) {
        val timelineManager = viewModel.timelineProvider
        val timeline = timelineManager?.getTimeline()
        Logger2.info("SSZVoiceOverToolPanel", "startShootThumbnailForMultiVideo, timeline: $timeline, renderWidth: $width, renderHeight: $height")
        val cameraTextureView = binding.voiceoverFrameView
        if (timeline == null || cameraTextureView.isGenerating) {
            return
        }
        cameraTextureView.isGenerating = true
        cameraTextureView.post(ShootThumbnailRunnable(cameraTextureView, timeline, width, height))
    }

    /**
     * Ranges are added in list order, so the list's final element becomes the range that
     * updateLastRange and onProgressUpdate modify.
     */
    fun setVoiceOverList(dataList: List<Pair2<Float, Float>>) {
        binding.run {
            voiceoverFrameView.clearHighlightView()

            voiceoverFrameView.highlightView.run {
                dataList.forEach { range ->
                    this.addRange(range)
                }
            }
        }
    }

    interface EventListener {
        fun onKeepOriginalCheckedChanged(isChecked: Boolean)
    }

    interface ItemClickListener {
        fun onRecordBtnClick()
        fun onDisableRecordBtnClick()
        fun onUndoBtnClick()
        fun onKeepVideoViewClick()
    }

    /**
     * Positions must use the same time unit as the progress values passed to onProgressUpdate and
     * RecordingState, and start must be below end, or range updates are skipped.
     */
    interface DataFetcher {
        fun isRecording(): Boolean
        fun getStartPosition(): Long
        fun getEndPosition(): Long
    }

    data class RecordingState(
        val progress: Long
    )
    data class IdleState(
        val emptyList: Boolean = false,
        val isRecording: Boolean = false,
        val isEndOfVideo: Boolean = false
    )
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
