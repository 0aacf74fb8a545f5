/*
 * Shows a video's timeline of frame slots with the text stickers drawn over it as covers, and lets
 * the user pick a text, drag its start and end on a trim frame, and open its voice settings.
 * setCovers supplies the slots and the video length. bindTextStickers supplies the texts and shows
 * the panel. setProgressRange and updateProgress follow the player's position. Time becomes pixels
 * through timeToPixels, and the recycler, trim view and cover view all get the same negative
 * scroll offset, so they stay aligned under the centred indicator. The shown code reaches the
 * player only through EventBus events, and the chosen ranges live in the shared
 * SSZMediaStickerTrimParam objects that saveTextEdit hands to EditPageManager.
 */
package com.dalveren.sz.mediasdk.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.databinding.ArtDurationSettingBinding
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.event.ArtVideoEvent
import com.dalveren.sz.mediasdk.event.MediaEvent
import com.dalveren.sz.mediasdk.event.RequestCoverEvent
import com.dalveren.sz.mediasdk.event.TextDurationChangedEvent
import com.dalveren.sz.mediasdk.mediautils.utils.TimeUtils
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.text.bean.TextPlaceholderBean
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationState
import com.dalveren.sz.mediasdk.ui.view.edit.tts.TtsHelper
import com.dalveren.sz.mediasdk.util.track.DoneClickTrack
import com.dalveren.sz.mediasdk.util.track.EditTextTrack
import com.dalveren.sz.mediasdk.util.track.TextPageTrack
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.VoiceEnableTrack
import com.dalveren.sz.mediasdk.util.track.VoiceToggleTrack
import com.dalveren.sz.mediasdk.util.track.VoiceVisibleTrack
import com.dalveren.sz.mediasdk.widget.ScrollXRecyclerView
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the touch listener for its three timeline children (set in init), not for itself.
 */
class SSZArtDurationSettingView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), View.OnTouchListener {

    private var hideRunnable: Runnable? = null

    /**
     * The text whose duration is being set. It is null when nothing is selected, which also keeps
     * the voice button disabled. bindTextStickers and a cover tap set it; resetSelection clears
     * it.
     */
    var textEditInfo: TextEditInfo? = null
        private set

    /**
     * Sum of the slot widths given to setCovers, in pixels, without the two padding slots.
     */
    private var timelineWidth: Int = 0

    /**
     * Playhead position in milliseconds. setProgressRange keeps it no greater than maxDuration,
     * and the thumb and default-range logic measure from it.
     */
    private var progress: Long = 0L

    /**
     * Video length in milliseconds; trim ranges are clamped to it.
     */
    private var maxDuration = 0L

    /**
     * Trim range of the selected text. It is the same object as its param's trimVideoParams, so
     * edits made here change what saveTextEdit stores.
     */
    private var trimVideoParams: TrimVideoParams? = null

    private var sourcePage: String? = null

    /**
     * The cover drawn for the selected text; its startX and endX follow the thumbs while they are
     * dragged.
     */
    private var currentSticker: CoverItem? = null

    /**
     * Pixels from the timeline's left edge to time zero. It is half the recycler's width, so time
     * zero sits under the centred indicator.
     */
    var offsetWidth: Int = 0

    private val binding by lazy { ArtDurationSettingBinding.inflate(LayoutInflater.from(context), this) }
    private val coverAdapter by lazy { CoverAdapter(context) }

    private var selectedParams = ArrayList<SSZMediaStickerTrimParam>()

    private val layoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }

    /**
     * Empty until the first bindTextStickers; that first call is the one that sizes the buttons
     * and decides the voice button's visibility.
     */
    private var jobId: String = ""

    /**
     * Maps each drawn cover to the param it came from, so a tapped cover finds its text.
     * layoutTextCovers fills it, and it is cleared on each bind that lays out.
     */
    private val coverMap: HashMap<CoverItem, SSZMediaStickerTrimParam> = HashMap()

    /**
     * True when the playhead last went to the left thumb; it decides on which side
     * animateProgressTo's first seek lands.
     */
    private var movingLeft = true

    private var indicatorWidth = androidx.appcompat.c.n(context, 2)

    /**
     * One animator is reused for every playhead move; animateProgressTo clears its old listeners
     * first.
     */
    private val progressAnimator by lazy { ValueAnimator() }

    /**
     * Exact half, because init makes indicatorWidth even; it centres the indicator and pads the
     * thumb and cover positions.
     */
    private val indicatorHalf: Int
        get() = indicatorWidth / 2

    val currentPage: String
        get() = "video_confirm_page"

    /**
     * Page reported to the trackers as the previous one: the text editor when sourcePage is
     * "edit_text", otherwise the edit page.
     */
    val prePage: String
        get() = if (sourcePage == "edit_text") "video_edit_text" else "video_edit_page"

    init {
        if (indicatorWidth % 2 != 0) indicatorWidth--  // 确保偶数
        binding.coverRecyclerView.layoutManager = layoutManager
        binding.coverRecyclerView.adapter = coverAdapter
        binding.tvAddText.text = ConfigCenter.getString(R.string.media_sdk_btn_add_text)
        binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_add_voice)
        // Runs the same steps as the tv_done listener below: stop voice playback if it is on, post
        // MediaEvent(3), and report the done click.
        binding.addTextLayout.setOnClickListener { onDoneClicked()}

        // The indicator view and the trim view are given the same width, so the thumbs line up
        // with the indicator.
        val indicatorParams = binding.indicatorView.layoutParams
        indicatorParams.width = indicatorWidth
        binding.indicatorView.layoutParams = indicatorParams

        binding.trimView.setIndicatorWidth(indicatorWidth)

        // The voice button opens voice editing for the selected text.
        binding.addVoiceLayout.setOnClickListener { onEditTextClicked()}

        // Touching any part of the timeline stops voice playback; see onTouch.
        binding.coverRecyclerView.setOnTouchListener(this)
        binding.textCoverView.setOnTouchListener(this)
        binding.trimView.setOnTouchListener(this)

        binding.playButton.isSelected = false
        binding.playButton.setOnClickListener { onVoiceToggleClicked()}
        // Dragging the frame strip scrolls the text covers by the same dx, so they stay over their
        // frames.
        binding.coverRecyclerView.setOnScrollChangeCallback(object : ScrollXRecyclerView.onScrollChangeCallback {
            override fun onScrollDragging(dx: Int) {
                binding.textCoverView.scrollBy(dx, 0)
            }
        })
        findViewById<RobotoTextView>(R.id.tv_done).apply {
            text = ConfigCenter.getString(R.string.media_sdk_btn_done)
            setOnClickListener {
                if (binding.playButton.isSelected) {
                    setVoiceSelected(false)
                }
                EventBus.getDefault().post(MediaEvent(3))
                DoneClickTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
            }
        }

        // Each thumb drag gives a new time in ms. That side is stored and clamped, the playhead
        // animates to the nearer thumb, and MediaEvent(8) is posted.
        binding.trimView.setCallback(object : SSZArtDurationTrimView.Callback {
            override fun hideSelection() {
                resetSelection()
            }

            override fun updateLeftSelection(left: Long) {
                val trim = trimVideoParams
                if (trim != null) {
                    // chooseLeftTime mirrors leftRange here and everywhere else the range is set.
                    trim.leftRange = left
                    trim.chooseLeftTime = trim.leftRange
                    clampTrimRange(trim)
                    selectNearestThumb(trim)
                    postTrimEvent()

                    currentSticker?.let {
                        // Uses the same start formula that layoutTextCovers uses, so the dragged
                        // cover matches a fresh layout.
                        it.startX = offsetWidth + timeToPixels(trim.leftRange) + indicatorHalf
                        binding.textCoverView.invalidate()
                    }
                    // The indicator jumps to the left thumb, centred on it.
                    updateLeftIndicator()
                }
            }

            override fun updateRightSelection(right: Long) {
                val trim = trimVideoParams
                if (trim != null) {
                    trim.rightRange = right
                    trim.chooseRightTime = trim.rightRange
                    clampTrimRange(trim)
                    selectNearestThumb(trim)
                    postTrimEvent()

                    currentSticker?.let {
                        it.endX = offsetWidth + timeToPixels(trim.rightRange) + indicatorHalf
                        binding.textCoverView.invalidate()
                    }
                    updateRightIndicator()
                }
            }
        })

        // A tapped cover selects its text: the voice button is enabled and relabelled, then a
        // layout shows the trim frame for that text.
        binding.textCoverView.setCallback(object : SSZArtTextCoverView.Callback {
            override fun onTextCoverClicked(item: CoverItem) {
                val param = coverMap[item] ?: return
                textEditInfo = param.stickerVm as? TextEditInfo
                enableVoiceButton()
                updateVoiceButtonText()
                layoutTextCovers(true)
            }
        })
    }

    private fun onDoneClicked() {
        if (binding.playButton.isSelected) {
            setVoiceSelected(false)
        }
        EventBus.getDefault().post(MediaEvent(3))
        DoneClickTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
    }

    private fun onVoiceToggleClicked() {
        binding.playButton.isSelected = !binding.playButton.isSelected
        // Turning playback on when the playhead is at or past the end first seeks to 0, so
        // playback starts from the beginning.
        if (binding.playButton.isSelected && progress >= maxDuration) {
            postSeekEvent(0L, false)
        }
        setVoiceSelected(binding.playButton.isSelected)
        postTrimEvent()

        // Unless voice editing is open, toggling playback drops the text selection.
        if (!binding.addVoiceLayout.isSelected) {
            resetSelection()
        }
        VoiceToggleTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
    }

    /**
     * Opens voice editing. The editor is shown and an event is posted only when a text is
     * selected. The bottom bar is hidden and the voice button marked selected either way, and
     * bindTextStickers then ignores calls until restoreState clears that flag.
     */
    private fun onEditTextClicked() {
        textEditInfo?.let { textInfo ->
            val tempTextInfo = textInfo
            postTrimEvent()
            binding.voiceEditLayout.visibility = View.VISIBLE

            // tts 1 to 4 marks a text that already has a voice (the button reads "change voice"
            // for it), so such texts post MediaEvent(6) and the others post MediaEvent(5).
            val targetType = if (tempTextInfo.tts in intArrayOf(1, 2, 3, 4)) {
                6
            } else {
                5
            }
            EventBus.getDefault().post(MediaEvent(targetType).apply { obj = textInfo })
            val isTtsType = tempTextInfo.tts in intArrayOf(1, 2, 3, 4)
            // A voiced text starts playback if it is not already running.
            if (isTtsType && !binding.playButton.isSelected) {
                setVoiceSelected(true)
            }
        }
        binding.addVoiceLayout.isSelected = true
        binding.bottomBarLayout.visibility = INVISIBLE
        EditTextTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
    }

    // Keeps the trim range inside the video and at least one second long, then redraws the trim frame.
    private fun clampTrimRange(params: TrimVideoParams) {
        // Example: maxDuration 10000 and range 9500..12000. The right end becomes 10000, leaving a
        // span of 500, which is under 1000, so the left end becomes 9000.
        var changed = false
        if (params.rightRange > maxDuration) {
            params.rightRange = maxDuration
            params.chooseRightTime = params.rightRange
            changed = true
        }
        if (params.rightRange - params.leftRange < 1000L) {
            params.leftRange = max(0L, params.rightRange - 1000)
            params.chooseLeftTime = params.leftRange
            changed = true
        }
        // Only a clamped range redraws the frame; an unclamped drag leaves the trim view as the
        // user moved it.
        if (changed) {
            val leftOffset = offsetWidth + timeToPixels(params.leftRange)
            val duration = params.rightRange - params.leftRange
            val trimView = binding.trimView
            // The frame width is the span in pixels plus half an indicator on each side.
            val width = timeToPixels(duration) + indicatorHalf * 2
            trimView.trimStartX = leftOffset
            // The start given to go includes scrollOffsetX, the same negative offset that
            // setProgressRange gives every timeline view.
            trimView.go(leftOffset + trimView.scrollOffsetX, width)
            trimView.invalidate()
        }
    }

    /**
     * Picks the thumb nearer the playhead and animates there; a tie goes left. Example: progress
     * 4000 and range 1000..5000 give diffs of 3000 and 1000, so it moves right to 5000.
     */
    fun selectNearestThumb(param: TrimVideoParams) {
        val leftDiff = abs(param.leftRange - progress)
        val rightDiff = abs(param.rightRange - progress)
        movingLeft = leftDiff <= rightDiff
        animateProgressTo(if (movingLeft) param.leftRange else param.rightRange)
    }

    /**
     * Moves the playhead from progress to targetProgress. A first seek flagged true lands 30 ms
     * inside the range (left 2000 seeks to 2030), then each animation frame posts a seek flagged
     * false.
     */
    fun animateProgressTo(targetProgress: Long) {
        // Both values are converted to Int, so the times are taken as milliseconds that fit an
        // Int.
        progressAnimator.setIntValues(progress.toInt(), targetProgress.toInt())
        // Old listeners are removed so the reused animator does not run a previous call's end
        // action.
        progressAnimator.removeAllListeners()
        progressAnimator.removeAllUpdateListeners()
        progressAnimator.addUpdateListener {
            postSeekEvent((it.animatedValue as Int).toLong(), false)
        }

        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // When the animation ends with the frame still shown, progress is whatever the
                // player last reported through setProgressRange. Outside the range, MediaEvent(8)
                // is posted; inside it, MediaEvent(7) carries the selected text.
                if (binding.trimView.visibility == View.VISIBLE) {
                    trimVideoParams?.let { trim ->
                        if (progress !in trim.leftRange..trim.rightRange) {
                            postTrimEvent()
                        } else {
                            EventBus.getDefault()
                                .post(MediaEvent(7)
                                    .apply { obj = textEditInfo })
                        }
                    }
                }
            }
        })
        if (movingLeft) {
            postSeekEvent(targetProgress + 30, true)
        } else {
            postSeekEvent(targetProgress - 30, true)
        }
        progressAnimator.start()
    }

    fun postSeekEvent(progressValue: Long, isAnimating: Boolean) {
        // isPlay carries the position in ms, and isSeek tells a first seek (true) from an
        // animation frame (false).
        EventBus.getDefault().post(ArtVideoEvent(2).apply {
            isPlay = progressValue
            isSeek = isAnimating
        })
    }

    fun updateLeftIndicator() {
        binding.indicatorView.translationX = (binding.trimView.leftOffset - indicatorHalf).toFloat()
    }

    fun updateRightIndicator() {
        binding.indicatorView.translationX = (binding.trimView.rightOffset - indicatorHalf).toFloat()
    }

    /**
     * Takes the player's position and length in ms; progress is capped at max. isRest hides the
     * trim frame, clears the play button and disables the voice button.
     */
    fun setProgressRange(left: Long, max: Long, isRest: Boolean) {
        progress = min(left, max)
        maxDuration = max
        if (isRest) {
            binding.playButton.isSelected = false
            binding.trimView.visibility = INVISIBLE
            binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_add_voice)
            disableVoiceButton()
        }
        updateTimeLabels()
        // With maxDuration and progress both 0 this is 0/0, which is NaN, and toInt turns it into
        // 0 pixels.
        val percent = (progress * 1.0) / maxDuration

        // The scrollable span is the timeline plus one indicator width. Example: timeline 1000,
        // indicator 4 and progress at half the length give 502 pixels.
        val pixels = ((timeLineWidthValue + indicatorWidth) * percent).toInt()
        var offset = 0
        val textList = coverAdapter.dataSet
        // Finds the slot that holds the pixel and scrolls it left by the remainder; the leading
        // padding slot counts as slot 0. Example: widths 100, 50, 50 and 120 pixels: slot 0 ends
        // at 100 and slot 1 at 150, so slot 1 is scrolled by -20.
        for (i in textList.indices) {
            if (offset + textList[i].width >= pixels) {
                layoutManager.scrollToPositionWithOffset(i, -(pixels - offset))
                break
            } else {
                offset += textList[i].width
            }
        }
        // The same negative offset goes to the recycler, the trim view and the cover view so all
        // three scroll together.
        val scrollOffset = -pixels
        binding.coverRecyclerView.offsetX = scrollOffset
        val trimView = binding.trimView
        trimView.scrollOffsetX = scrollOffset
        trimView.go(trimView.trimStartX + scrollOffset, trimView.trimRect.width().toInt())
        trimView.invalidate()
        val coverView = binding.textCoverView
        coverView.scrollOffsetX = scrollOffset
        coverView.invalidate()
    }

    fun isDisplayed(): Boolean = visibility == VISIBLE

    /**
     * Takes the frame slots and the video length in ms; the given list is changed in place when
     * the padding slots are added.
     */
    fun setCovers(list: ArrayList<TextPlaceholderBean>, maxDuration: Int) {
        timelineWidth = 0
        // Before layout the recycler's width is 0, hence the fallback to half of c.z(context).
        offsetWidth = binding.coverRecyclerView.width / 2
        if (offsetWidth == 0) {
            offsetWidth = androidx.appcompat.c.z(context) / 2
        }
        // The indicator is centred on offsetWidth, where time zero starts.
        binding.indicatorView.translationX = offsetWidth.toFloat() - indicatorHalf
        for (i in list) {
            timelineWidth += i.width
        }

        // The cover view spans the timeline plus offsetWidth on each side.
        val params: ViewGroup.LayoutParams = binding.textCoverView.layoutParams
        params.width = timelineWidth + (2 * offsetWidth)
        binding.textCoverView.layoutParams = params
        binding.textCoverView.layoutParams = binding.textCoverView.layoutParams.apply { width = timelineWidth + 2 * offsetWidth }

        // Padding slots go in only when the adapter is empty: one at each end, each offsetWidth
        // plus half an indicator wide, so the first and last frames can scroll under the centred
        // indicator.
        if (coverAdapter.dataSet.isEmpty()) {
            val paddingPixels = offsetWidth + indicatorHalf
            list.add(0, TextPlaceholderBean(-1, paddingPixels, androidx.appcompat.c.n(getContext(), 10), -1))
            list.add(TextPlaceholderBean(-1, (offsetWidth + indicatorHalf), androidx.appcompat.c.n(getContext(), 10), -1))

            coverAdapter.setData(list)
        }
        this.maxDuration = maxDuration.toLong()

        updateTimeLabels()

        // If the panel is already showing, the covers are laid out now, and the trim frame is
        // shown only when a text is selected.
        if (isDisplayed()) {
            layoutTextCovers(textEditInfo != null)
        }
    }

    /**
     * Rounds up to one decimal after subtracting 0.01, so a tiny excess does not bump the value.
     * Examples: 3.04 becomes 3.03 and then 3.1; 3.00 becomes 2.99 and then 3.0.
     */
    fun roundTenths(value: Double): Double {
        return BigDecimal(value - 0.01).setScale(1, RoundingMode.CEILING).toDouble()
    }

    fun updateTimeLabels() {
        val start = roundTenths(progress / 1000.0)
        val end = roundTenths(maxDuration / 1000.0)

        // toInt drops the tenth again, so formatTime gets whole seconds: 3.1 is passed as 3.
        binding.tvCurrentTime.text = TimeUtils.formatTime(start.toInt())
        binding.tvTotalTime.text = TimeUtils.formatTime(end.toInt())
    }

    /**
     * Shows the panel for jobId's text stickers, with textEdit as the selected text or with no
     * selection.
     */
    fun bindTextStickers(textEdit: TextEditInfo?, jobId: String, stickerTrimParams: List<SSZMediaStickerTrimParam>, pre: String?) {
        // While voice editing is open, the call is ignored until restoreState clears the flag.
        if (binding.addVoiceLayout.isSelected) return

        // A null or empty pre keeps the last sourcePage.
        pre.takeIf { it.isNullOrEmpty().not() }?.let {
            sourcePage = it
        }
        // Only TextEditInfo stickers are kept; their trim params are the objects that are edited
        // and later saved.
        val list = stickerTrimParams.filter { it.stickerVm is TextEditInfo }
        selectedParams.clear()
        if (list.isNotEmpty()) {
            selectedParams.addAll(list)
        }
        // Runs only on the first bind, since jobId is stored below.
        if (this.jobId.isEmpty()) {
            binding.addTextLayout.layoutParams = binding.addTextLayout.layoutParams.apply {
                width = (androidx.appcompat.c.z(context) - androidx.appcompat.c.n(context, 48)) / 2
            }
            binding.addVoiceLayout.visibility = if (TtsHelper.isTtsEnabled(jobId)) VISIBLE else GONE
        }

        // The page tracks fire only when the panel is opening, that is, before visibility is set
        // below.
        if (!isDisplayed()) {
            TextPageTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
            VoiceEnableTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
            if (binding.addVoiceLayout.visibility == VISIBLE) {
                VoiceVisibleTrack(TrackReporter.Holder.instance, TrackParams.businessId, prePage, currentPage, TrackParams.jobId).report()
            }
        }
        // Playback stops when a text is passed in or when the caller is "edit_page".
        if (binding.playButton.isSelected && (textEdit != null || "edit_page" == pre)) {
            setVoiceSelected(false)
        }
        this.jobId = jobId

        textEditInfo = textEdit
        visibility = View.VISIBLE
        // If no slot has a frame bitmap yet, RequestCoverEvent asks for frames.
        val iterator = coverAdapter.dataSet.iterator()
        var item: TextPlaceholderBean? = null
        while(iterator.hasNext()){
            val next = iterator.next()
            if(next.bitmap != null) {
                item = next
                break
            }
        }
        if(item == null){
            EventBus.getDefault().post(RequestCoverEvent())
        }
        // Layout needs the widths from setCovers. Without them nothing is laid out here, and
        // setCovers lays out later if the panel is displayed.
        if (offsetWidth != 0 && timelineWidth != 0) {
            coverMap.clear()
            layoutTextCovers(true)
            setProgressRange(progress, maxDuration, false)
        }

        if (textEditInfo == null) {
            resetSelection()
        } else {
            enableVoiceButton()
            updateVoiceButtonText()
        }

        EventBus.getDefault().post(MediaEvent(1))

        // A selected text's range, which layout may have just created, is saved right away.
        if (textEditInfo != null) { saveTextEdit() }
    }

    /**
     * Builds a cover for each non-hashtag text from its trim range and gives a default range to a
     * text that has none. With shouldFind it also shows the trim frame for textEditInfo and moves
     * the playhead to the nearer thumb, or drops the selection if that text is not among the
     * params.
     */
    fun layoutTextCovers(shouldFind: Boolean) {
        binding.textCoverView.offsetX = offsetWidth
        binding.textCoverView.rightBound = timelineWidth + offsetWidth
        var found = false

        for (param in selectedParams) {
            if (param.stickerVm !is TextEditInfo || (param.stickerVm?.minorType == StickerType.HashTag.code)) continue

            val text = (param.stickerVm as TextEditInfo).text.replace("\n", " ")

            // The default range is 6 s from the playhead, capped at the end, or the last 6 s if
            // that leaves under 1 s. Example: maxDuration 10000 and progress 9500 give
            // 9500..10000, which is too short, so the range becomes 4000..10000.
            if (param.trimVideoParams == null) {
                val newParams = TrimVideoParams()
                newParams.trimMinTime = 1000
                newParams.leftRange = progress
                newParams.rightRange = min(maxDuration, progress + 6000)
                if (newParams.rightRange - newParams.leftRange < 1000L) {
                    newParams.leftRange = max(0L, maxDuration - 6000)
                }
                newParams.chooseLeftTime = newParams.leftRange
                newParams.chooseRightTime = newParams.rightRange
                param.trimVideoParams = newParams
                newParams.isMoveThumb = true
            }

            val leftPixel = offsetWidth + timeToPixels(param.trimVideoParams?.leftRange
                ?: 0L)
            // The cover starts half an indicator to the right of the left time, matching the
            // thumb-drag code.
            val rightPixel = leftPixel + indicatorHalf
            var stickerDuration = maxDuration
            // A range past the end counts only up to maxDuration; an empty or reversed range gets
            // no cover.
            param.trimVideoParams?.let { trim ->
                stickerDuration = if (trim.rightRange > maxDuration) maxDuration - trim.leftRange
                else trim.rightRange - trim.leftRange
            }

            if (stickerDuration <= 0) continue

            // endX is an absolute x: the cover's start plus the span's width.
            val stickerWidth = timeToPixels(stickerDuration) + rightPixel

            // Covers are matched by objectId, so an existing item is moved rather than duplicated.
            var coverItem = coverMap.keys.find { it.objectId == param.stickerVm.objectId }
            if (coverItem == null) {
                coverItem = CoverItem(
                    param.stickerVm.objectId,
                    rightPixel,
                    stickerWidth,
                    text,
                    androidx.appcompat.c.n(context, 8),
                    (param.stickerVm as TextEditInfo).tts in arrayOf(1, 2, 3, 4),
                    param.stickerVm.tranZ.toInt()
                )
            } else {
                coverItem.startX = rightPixel
                coverItem.endX = stickerWidth
                coverItem.zIndex = param.stickerVm.tranZ.toInt()
            }
            coverMap[coverItem] = param

            // Only the selected text gets the trim frame and becomes currentSticker.
            if (shouldFind && textEditInfo == param.stickerVm) {
                binding.trimView.visibility = VISIBLE
                trimVideoParams = param.trimVideoParams
                trimVideoParams?.let { trim ->
                    val leftOffset = offsetWidth + timeToPixels(trim.leftRange)
                    var duration = trim.rightRange - trim.leftRange
                    if (trim.rightRange > maxDuration) duration = maxDuration - trim.leftRange
                    val trimView = binding.trimView
                    val width = timeToPixels(duration) + indicatorHalf * 2
                    trimView.trimStartX = leftOffset
                    trimView.go(leftOffset + trimView.scrollOffsetX, width)
                    trimView.invalidate()
                    binding.trimView.visibility = VISIBLE
                    updateLeftIndicator()
                }
                // Limits the thumbs: minLeftOffset is time zero, and maxTrimWidth is the
                // timeline's right edge plus one indicator width.
                binding.trimView.let { guide ->
                    var rightOffset = offsetWidth + timelineWidth
                    rightOffset += indicatorHalf * 2
                    guide.minLeftOffset = offsetWidth
                    guide.maxTrimWidth = rightOffset
                }

                currentSticker = coverItem
                param.trimVideoParams?.let { selectNearestThumb(it) }
                found = true
            }
        }

        // A selected text that matches no param ends the selection.
        if (shouldFind && !found) {
            postTrimEvent()
            resetSelection()
        }
        // The cover view gets a copy of the keys, so later map changes need another setTextList.
        binding.textCoverView.setTextList(ArrayList(coverMap.keys))
    }

    /**
     * Sets the frame of every slot with this media index and refreshes only those rows.
     */
    fun updateCoverBitmap(index: Int, bitmap: Bitmap?) {
        coverAdapter.dataSet.forEachIndexed { i, item ->
            if (item.index == index) {
                item.bitmap = bitmap
                coverAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Stores every selected param's range under jobId and tells listeners the durations changed.
     */
    fun saveTextEdit() {
        val savedInfo = StickerDurationState("", selectedParams, null)
        EditPageManager.getInstance().saveDurationInfo(jobId, savedInfo)
        EventBus.getDefault().post(TextDurationChangedEvent())
    }

    /**
     * One frame width per 2000 ms, with fractions dropped. Example: if getFrameWidth() is 60, 3000
     * ms gives 90 pixels.
     */
    fun timeToPixels(time: Long): Int {
        return (time * 1.0f / 2000 * TextMetrics.getFrameWidth()).toInt()
    }

    fun postTrimEvent() {
        EventBus.getDefault().post(MediaEvent(8))
    }

    /**
     * Any press on the timeline while voice plays stops playback; returning false lets the touched
     * view scroll or handle the tap as usual.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (binding.playButton.isSelected && event?.action == MotionEvent.ACTION_DOWN) {
            setVoiceSelected(false)
        }
        return false
    }

    fun enableVoiceButton() {
        binding.addVoiceLayout.isEnabled = true
        binding.addVoiceLayout.alpha = 1f
    }

    fun disableVoiceButton() {
        binding.addVoiceLayout.isEnabled = false
        binding.addVoiceLayout.alpha = 0.5f
        binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_add_voice)
    }

    fun setVoiceSelected(selected: Boolean) {
        // The player event carries the inverse flag: isOpen is false while the button is selected.
        EventBus.getDefault().post(ArtVideoEvent(1).apply {
            isOpen = !selected
        })
        binding.playButton.isSelected = selected
    }

    /**
     * Matches slots by id instead of index and refreshes the whole list.
     */
    fun updateCoverBitmapById(objectId: Int, bitmap: Bitmap?) {
        coverAdapter.dataSet.forEach {
            if (it.id == objectId) {
                it.bitmap = bitmap
            }
        }
        coverAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the selection: hides the frame, drops this view's reference to the range (the param
     * keeps it) and disables the voice button.
     */
    fun resetSelection() {
        binding.trimView.visibility = INVISIBLE
        currentSticker = null
        trimVideoParams = null
        textEditInfo = null
        binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_add_voice)
        disableVoiceButton()
    }

    /**
     * With the data emptied, the next setCovers adds the padding slots again.
     */
    fun clearCovers() {
        coverAdapter.dataSet.clear()
        coverAdapter.notifyDataSetChanged()
    }

    /**
     * Closes voice editing. The order matters: the label and the cover's hasTts read textEditInfo
     * before resetSelection clears it at the end.
     */
    fun restoreState() {
        binding.addVoiceLayout.isSelected = false
        binding.bottomBarLayout.visibility = View.VISIBLE
        binding.voiceEditLayout.visibility = View.GONE
        updateVoiceButtonText()
        currentSticker?.let { it.hasTts = textEditInfo?.tts in arrayOf(1, 2, 3, 4) }

        binding.textCoverView.setTextList(ArrayList(coverMap.keys))

        // With a text selected, the playhead goes to the start of its range and playback starts
        // there.
        textEditInfo?.let {
            trimVideoParams?.let { trim ->
                movingLeft = true
                val trimParams = trim
                postSeekEvent(trimParams.leftRange, true)
                animateProgressTo(trimParams.leftRange)
                if (!binding.playButton.isSelected) {
                    setVoiceSelected(true)
                }
            }
        }

        resetSelection()
    }

    fun updateVoiceButtonText() {
        // The label reads "change voice" for tts 1 to 4 and "add voice" otherwise, including when
        // nothing is selected.
        val tts = textEditInfo?.tts ?: 0
        if (tts in arrayOf(1, 2, 3, 4)) {
            binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_change_voice)
        } else {
            binding.tvAddVoice.text = ConfigCenter.getString(R.string.media_sdk_btn_add_voice)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
    }

    private val timeLineWidthValue: Int
        get() = timelineWidth

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // For SSZEditPageComposeView
    /** Where the playhead goes back to: the start of the text being set, else the video's start. */
    val initialTime: Long
        get() = trimVideoParams?.leftRange ?: 0L

    /** The player's position; once playback is off the selection frame goes (setProgressRange's reset). */
    fun updateProgress(current: Long, duration: Long, playing: Boolean) = setProgressRange(current, duration, !playing)

    /** The play button shows the player's state, without telling the player. */
    fun setPlaying(playing: Boolean) {
        binding.playButton.isSelected = playing
    }

    /** The texts' durations changed on another page: their covers are laid out again. */
    fun refresh() = layoutTextCovers(false)

    // For SSZEditPanelContainerView (the medias' thumbnails, from the view model's generateThumb)

    /** Each timeline slot shows the frame of its media ([thumbs] by media index; null until made). */
    fun setThumbList(thumbs: List<Bitmap?>, mediaPosition: Int) {
        // Slots whose index is outside thumbs keep their current frame.
        coverAdapter.dataSet.forEach { if (it.index in thumbs.indices) it.bitmap = thumbs[it.index] }
        coverAdapter.notifyDataSetChanged()
    }

    /** The slots of the media at [mediaPosition] show its frame, once made. */
    fun setThumb(mediaPosition: Int, bitmap: Bitmap?) {
        coverAdapter.dataSet.forEachIndexed { i, slot ->
            if (slot.index == mediaPosition) {
                slot.bitmap = bitmap
                coverAdapter.notifyItemChanged(i)
            }
        }
    }

    /** All frames are made: each media's slots show it again. */
    fun updateThumb(mediaPosition: Int, bitmap: Bitmap?) = setThumb(mediaPosition, bitmap)
}
