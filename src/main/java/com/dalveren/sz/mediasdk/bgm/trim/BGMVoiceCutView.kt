package com.dalveren.sz.mediasdk.bgm.trim

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * Cuts a background music: the user slides where the music starts; the part played is as long
 * as the video (at most the music's length, at least the minimum). Playing is left to the
 * [AudioPlayController]; confirming or cancelling goes to the [TrimAction]. Times are in ms.
 */
class BGMVoiceCutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface AudioPlayController {
        /** Plays [musicInfo] from [startMs]. */
        fun play(musicInfo: MusicInfo, startMs: Long)

        fun pause()
    }

    interface TrimAction {
        fun onTrimConfirm(musicInfo: MusicInfo, startMs: Long, endMs: Long)

        fun onTrimCancel(musicInfo: MusicInfo)
    }

    private val titleView = TextView(context)
    private val startView = TextView(context)
    private val seekBar = SeekBar(context)
    private val playView = TextView(context)
    private var audioPlayController: AudioPlayController? = null
    private var trimAction: TrimAction? = null
    private var playing = false

    var musicInfo: MusicInfo? = null
        private set
    private var selectionMs = 0L
    private var videoDurationMs = 0L

    init {
        orientation = VERTICAL
        isClickable = true
        setBackgroundColor(Color.parseColor("#E6202020"))
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        val cancel = TextView(context)
        cancel.setText(R.string.media_sdk_popup_cancel)
        val confirm = TextView(context)
        confirm.setText(R.string.media_sdk_tts_confirm)
        for (view in listOf(cancel, titleView, confirm, startView, playView)) {
            view.setTextColor(Color.WHITE)
            view.setPadding(padding / 2, padding / 2, padding / 2, padding / 2)
        }
        titleView.gravity = Gravity.CENTER
        bar.addView(cancel)
        bar.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(confirm)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(playView)
        row.addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(startView)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                showStart()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                play()
            }
        })
        playView.setOnClickListener { if (playing) pause() else play() }
        cancel.setOnClickListener {
            pause()
            musicInfo?.let { trimAction?.onTrimCancel(it) }
        }
        confirm.setOnClickListener {
            pause()
            val start = seekBar.progress.toLong()
            musicInfo?.let { trimAction?.onTrimConfirm(it, start, start + selectionMs) }
        }
        showPlaying()
    }

    fun setAudioPlayController(controller: AudioPlayController?) {
        audioPlayController = controller
    }

    fun setTrimAction(action: TrimAction?) {
        trimAction = action
    }

    /**
     * [bgmDurationMs] is the music's length, [startMs] where it starts now; the part kept is
     * [maxDurationMs] long, cut to the music's length and no shorter than [minDurationSec] seconds.
     * With [autoPlay] the music plays at once.
     */
    fun setData(
        musicInfo: MusicInfo,
        bgmDurationMs: Long,
        startMs: Long,
        autoPlay: Boolean,
        maxDurationMs: Long,
        minDurationSec: Long,
        videoDurationMs: Long
    ) {
        this.musicInfo = musicInfo
        this.videoDurationMs = videoDurationMs
        selectionMs = minOf(maxDurationMs, bgmDurationMs).coerceAtLeast(minOf(minDurationSec * 1000L, bgmDurationMs))
        titleView.text = musicInfo.title
        seekBar.max = (bgmDurationMs - selectionMs).coerceAtLeast(0L).toInt()
        seekBar.progress = startMs.coerceIn(0L, seekBar.max.toLong()).toInt()
        showStart()
        if (autoPlay) play() else pause()
    }

    /** Cuts [musicInfo] to the video's length, [videoDurationMs] (see [setData]). */
    fun showWithVideoDuration(musicInfo: MusicInfo, bgmDurationMs: Long, startMs: Long, autoPlay: Boolean,
                              videoDurationMs: Long, minDurationSec: Int) {
        setData(musicInfo, bgmDurationMs, startMs, autoPlay, videoDurationMs, minDurationSec.toLong(), videoDurationMs)
    }

    /** Cuts [musicInfo] with no video to match: the whole music may be kept (see [setData]). */
    fun show(musicInfo: MusicInfo, bgmDurationMs: Long, startMs: Long, autoPlay: Boolean, minDurationSec: Int) {
        setData(musicInfo, bgmDurationMs, startMs, autoPlay, bgmDurationMs, minDurationSec.toLong(), 0L)
    }

    private fun play() {
        val music = musicInfo ?: return
        playing = true
        audioPlayController?.play(music, seekBar.progress.toLong())
        showPlaying()
    }

    private fun pause() {
        if (playing) audioPlayController?.pause()
        playing = false
        showPlaying()
    }

    private fun showPlaying() {
        playView.setText(if (playing) R.string.media_sdk_bgm_cut_pause else R.string.media_sdk_bgm_cut_play)
    }

    private fun showStart() {
        val seconds = seekBar.progress / 1000
        startView.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    /** Shows how far the cut part has played, [fraction] of it (0 to 1), behind the start handle. */
    fun updateProgress(fraction: Float) {
        seekBar.secondaryProgress = seekBar.progress + (selectionMs * fraction.coerceIn(0f, 1f)).toInt()
    }

    /** The cut part has played to its end: the play button shows play again. */
    fun onPlayComplete() {
        playing = false
        seekBar.secondaryProgress = 0
        showPlaying()
    }

    /** The view was hidden: its music stops. */
    fun onHidden() {
        pause()
    }

    /** Stops the music and lets go of the controller and the action. */
    fun release() {
        pause()
        audioPlayController = null
        trimAction = null
    }
}
