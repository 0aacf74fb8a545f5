/*
 * Shows a horizontal music list from the view model and turns taps on it into picks, unpicks or
 * downloads, reporting each pick to the view model and the listener. A music not yet ready is
 * downloaded and held as pending, and the view model's download callbacks, which this view
 * registers for itself, finish the pick. The selected index, the pending index and the local play
 * flag are the state these paths share.
 */
package com.dalveren.sz.mediasdk.editpage.panel.music

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.music.SSZMusicChooseActivity

/**
 * The edit page's music panel: the music list of [viewModel] (row 0 of its data is the "all
 * music" entry, which opens the music library for the page's result), a play button, the cut
 * button of the picked music and the volumes of the original sound and the music. Picks, volumes,
 * play and close go to [listener]; a music that is not on the device yet is downloaded first and
 * picked when it is there.
 */
class MusicPanelView(
    context: Context,
    val viewModel: SSZMusicPanelViewModel,
    private val listener: MusicPanelListener?
) : LinearLayout(context), SSZMusicPanelViewModel.MusicLibCallback {

    private val list = RecyclerView(context)
    private val adapter = MusicAdapter()
    private val playView = TextView(context)
    private val cutView = TextView(context)
    private val originalTitle = TextView(context)
    private val originalBar = SeekBar(context)
    private val musicBar = SeekBar(context)
    /**
     * Row of the picked music in musicLibDataSource, -1 for none; the adapter colours this row,
     * and select keeps it in step with the view model's tempMusicInfo.
     */
    private var selectedIndex = -1
    /**
     * Row whose download was asked for last, -1 when none waits; only this row is picked when a
     * download ends, so an earlier tap's download finishing does nothing.
     */
    private var pendingIndex = -1
    /**
     * The panel's own play flag, flipped by each tap on the play button; it is not read back from
     * any player.
     */
    private var playing = false

    init {
        orientation = VERTICAL
        isClickable = true
        setBackgroundColor(Color.parseColor("#E6202020"))
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        val title = TextView(context)
        title.setText(R.string.media_sdk_music_panel_title)
        val close = TextView(context)
        close.setText(R.string.media_sdk_tts_confirm)
        cutView.setText(R.string.media_sdk_music_panel_cut)
        val musicTitle = TextView(context)
        musicTitle.setText(R.string.media_sdk_music_panel_volume)
        originalTitle.setText(R.string.media_sdk_sound_original_sound)
        for (view in listOf(title, close, cutView, playView, musicTitle, originalTitle)) {
            view.setTextColor(Color.WHITE)
            view.setPadding(padding / 2, padding / 2, padding / 2, padding / 2)
        }
        bar.addView(playView)
        bar.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(cutView)
        bar.addView(close)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(originalTitle)
        addView(originalBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(musicTitle)
        addView(musicBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Each bar maps its 0-100 progress to a 0-1 volume, e.g. progress 35 gives 0.35; true
        // marks the original-sound bar.
        originalBar.setOnSeekBarChangeListener(VolumeListener(true))
        musicBar.setOnSeekBarChangeListener(VolumeListener(false))
        playView.setOnClickListener {
            playing = !playing
            showPlaying()
            if (playing) listener?.onAudioStart() else listener?.onAudioPause()
        }
        cutView.setOnClickListener { viewModel.tempMusicInfo?.let { listener?.onMusicCutClick(it) } }
        close.setOnClickListener {
            // The view model gets the selected row before the listener is told the panel closes.
            viewModel.handleMusicPanelHide(selectedIndex)
            listener?.onMusicPanelClose()
        }
        showPlaying()
        // Registered before loading, so the list-loaded and download callbacks of this load
        // already reach this view.
        viewModel.libCallback = this
        viewModel.loadMusicData()
    }

    private inner class VolumeListener(private val original: Boolean) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            listener?.onMusicPanelVolumeChanged(original, progress / 100f, fromUser)
        }

        override fun onStartTrackingTouch(bar: SeekBar) {}

        override fun onStopTrackingTouch(bar: SeekBar) {}
    }

    private inner class MusicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = TextView(parent.context)
            val padding = (12 * parent.resources.displayMetrics.density).toInt()
            item.setPadding(padding, padding, padding, padding)
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = holder.itemView as TextView
            item.text = viewModel.musicLibDataSource.getOrNull(position)?.title
            item.setTextColor(if (position == selectedIndex) Color.parseColor("#EE4D2D") else Color.WHITE)
            // Row 0 is the library entry and never reaches onMusicClicked, so a tap can pick only
            // rows from 1 on.
            item.setOnClickListener { if (position == 0) openMusicLibrary() else onMusicClicked(position) }
        }

        override fun getItemCount(): Int = viewModel.musicLibDataSource.size
    }

    /** The library hands the chosen music back to the edit page under request 111. */
    private fun openMusicLibrary() {
        // -1 is passed when the view model's job has no compose entity.
        val duration = EditPageManager.getInstance().getComposeEntity(viewModel.jobId)?.videoMillisecondDuration ?: -1L
        SSZMusicChooseActivity.launchForResult(
            context as Activity, viewModel.globalConfig, viewModel.curUsedMusicInfo, 2, 1, null,
            duration, false, viewModel.getPostType()
        )
    }

    private fun onMusicClicked(index: Int) {
        // A tap on the picked row unpicks it and reports the drop to the view model and the
        // listener.
        if (index == selectedIndex) {
            val info = viewModel.musicLibDataSource.getOrNull(index) ?: return
            select(-1, null)
            viewModel.reportMusicSelected(false, info)
            listener?.onMusicSelect(false, info)
            return
        }
        // A null state ends the tap; from state 4 up the music is picked at once, below it the row
        // is downloaded and waits in pendingIndex.
        val info = viewModel.checkMusicDownloadState(index) ?: return
        if (info.state >= 4) {
            viewModel.checkMusicPath(index)
            pick(index, info)
        } else {
            pendingIndex = index
            viewModel.downloadMusic(index)
        }
    }

    /**
     * Ranks the row in the view model, selects it, then reports the pick to the view model and the
     * listener.
     */
    private fun pick(index: Int, info: MusicInfo) {
        viewModel.addRankForInfo(index)
        select(index, info)
        viewModel.reportMusicSelected(true, info)
        listener?.onMusicSelect(true, info)
    }

    private fun select(index: Int, info: MusicInfo?) {
        selectedIndex = index
        viewModel.tempMusicInfo = info
        // Cut is on only for a real row the view model allows trimming; when off it is drawn at
        // 40% opacity.
        cutView.isEnabled = index >= 0 && viewModel.checkTrimVisibleState(index)
        cutView.alpha = if (cutView.isEnabled) 1f else 0.4f
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the music in use and the volumes (0-1). The original sound's bar is off when the
     * original sound is not kept, and gone for a post of several photos ([isMultiplePhotos]).
     * With [autoPlay] the preview starts at once.
     */
    fun setData(
        selectedMusic: MusicInfo?,
        keepOriginal: Boolean,
        originalVolume: Float,
        musicVolume: Float,
        autoPlay: Boolean,
        isMultiplePhotos: Boolean
    ) {
        viewModel.curUsedMusicInfo = selectedMusic
        // A music that indexOf does not find gives -1: no row is highlighted and cut stays off,
        // though tempMusicInfo still holds it.
        val index = if (selectedMusic == null) -1 else viewModel.musicLibDataSource.indexOf(selectedMusic)
        select(index, selectedMusic)
        originalTitle.visibility = if (isMultiplePhotos) GONE else VISIBLE
        originalBar.visibility = if (isMultiplePhotos) GONE else VISIBLE
        originalBar.isEnabled = keepOriginal
        // Volumes scale by 100 and truncate, e.g. 0.755 becomes progress 75.
        originalBar.progress = (originalVolume * 100).toInt()
        musicBar.isEnabled = selectedMusic != null
        musicBar.progress = (musicVolume * 100).toInt()
        // performClick runs the play button's listener, flipping playing and calling onAudioStart;
        // the check keeps a playing preview from being paused.
        if (autoPlay && !playing) playView.performClick()
    }

    private fun showPlaying() {
        playView.setText(if (playing) R.string.media_sdk_bgm_cut_pause else R.string.media_sdk_bgm_cut_play)
    }

    override fun onError(code: Int, errMsg: String?) {
        adapter.notifyDataSetChanged()
    }

    override fun onDownloadFailed(position: Int) {
        // Clearing the waiting row means a later state 4 for it picks nothing until it is tapped
        // again.
        if (position == pendingIndex) pendingIndex = -1
    }

    override fun onDownloadProgress(progress: Long, pos: Int) {}

    override fun onDownloadStateChanged(state: Int, position: Int) {
        // Only state 4 on the waiting row completes the tap; unlike the immediate pick,
        // checkMusicPath is not called here.
        if (state == 4 && position == pendingIndex) {
            pendingIndex = -1
            viewModel.musicLibDataSource.getOrNull(position)?.let { pick(position, it) }
        }
    }

    override fun onMusicListLoaded() {
        // The view model resets its data before the list redraws; selectedIndex and pendingIndex
        // are kept as they were.
        viewModel.resetData()
        adapter.notifyDataSetChanged()
    }
}
