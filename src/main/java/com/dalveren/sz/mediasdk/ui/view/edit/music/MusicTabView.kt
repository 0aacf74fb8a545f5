package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicPanelListener
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.music.v3.MusicLibManager
import com.dalveren.sz.mediasdk.music.v3.MusicLibView
import com.dalveren.sz.mediasdk.music.v3.MusicListAdapter

/**
 * One tab of the v3 music panel: the tab's music (asked for when the view model is set), under the
 * recently used music on a list tab (type 1). A tapped row becomes the picked music (tapped again,
 * it is dropped) and plays; its "use" applies it; each goes to the panel's [MusicPanelListener].
 */
class MusicTabView(context: Context) : FrameLayout(context), MusicLibView.MusicItemCallback {
    var tabId: String = ""
    var type: Int = 0

    @JvmField
    var musicAdapter: MusicListAdapter? = MusicListAdapter(this)

    private val stateText: TextView
    private var callback: MusicPanelListener? = null
    private var viewModel: SSZMusicPanelViewModel? = null
    private var panelShow = false
    private var recentMusic: List<MusicInfo> = emptyList()
    private var tabMusic: List<MusicInfo> = emptyList()

    /** The picked row, -1 for none. */
    val selectPosition: Int get() = musicAdapter?.currentPosition ?: -1
    val selectMusic: MusicInfo? get() = musicAdapter?.getMusicInfo(selectPosition)

    init {
        LayoutInflater.from(context).inflate(R.layout.media_sdk_music_tab_view, this, true)
        val list: RecyclerView = findViewById(R.id.rv_music_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = musicAdapter
        stateText = findViewById(R.id.tv_music_tab_state)
    }

    fun setMusicLibCallback(callback: MusicPanelListener?) {
        this.callback = callback
    }

    /** A hidden panel shows no music playing. */
    fun setMusicPanelShow(show: Boolean) {
        panelShow = show
        if (!show) {
            musicAdapter?.resetPlayState()
            musicAdapter?.notifyDataSetChanged()
        }
    }

    fun setViewModel(viewModel: SSZMusicPanelViewModel?) {
        this.viewModel = viewModel
        if (viewModel != null && tabMusic.isEmpty()) {
            stateText.setText(R.string.media_sdk_loading)
            stateText.visibility = View.VISIBLE
            viewModel.getV3MusicList(tabId)
        }
    }

    fun showRecentMusic() {
        recentMusic = MusicLibManager.getInstance().getRecentList()
        refresh()
    }

    fun setMusicList(list: List<MusicInfo>) {
        tabMusic = list
        refresh()
    }

    /** The tab's list failed; music shown already stays. */
    fun showLoadFailed() {
        stateText.setText(R.string.media_sdk_music_load_failed)
        stateText.visibility = if (musicAdapter?.itemCount ?: 0 == 0) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        val shown = recentMusic + tabMusic.filter { music -> recentMusic.none { it.musicId == music.musicId } }
        musicAdapter?.setData(shown)
        stateText.setText(R.string.media_sdk_music_list_empty)
        stateText.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onPanelClosed() {
        callback?.onPanelClosed()
    }

    override fun onMusicSelected(position: Int, musicInfo: MusicInfo, isSelected: Boolean) {
        callback?.onMusicApply(musicInfo, false, false)
    }

    override fun onPlayToggle(position: Int, musicInfo: MusicInfo) {
        musicInfo.isPlaying = !musicInfo.isPlaying
        musicAdapter?.notifyItemChanged(position)
        callback?.onMusicClicked(musicInfo)
    }

    override fun onMusicPlaying(musicInfo: MusicInfo, position: Int) {
        musicInfo.isPlaying = true
        musicAdapter?.notifyItemChanged(position)
    }

    /** A row tap picks the row's music, or drops it when it was the picked one; nothing while the panel is inactive. */
    override fun onMusicLoadingChanged(position: Int, musicInfo: MusicInfo, startLoading: Boolean) {
        val adapter = musicAdapter ?: return
        if (!startLoading || callback?.isPanelActive() == false) return
        val picked = adapter.currentPosition != position
        adapter.resetPlayState()
        if (picked) {
            adapter.previousPosition = adapter.currentPosition
            adapter.currentPosition = position
            musicInfo.isPlaying = true
        } else {
            adapter.clearSelection()
        }
        adapter.notifyDataSetChanged()
        callback?.onMusicPicked(picked, musicInfo, position)
        if (picked) callback?.onMusicClicked(musicInfo)
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
