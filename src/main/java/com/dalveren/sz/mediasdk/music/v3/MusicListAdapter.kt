package com.dalveren.sz.mediasdk.music.v3

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * The rows of a v3 music list: a tap on a row tries its music, its play button plays or pauses it,
 * and the current row's "use" button uses it; each goes to [callback]. The current row is
 * [currentPosition] (-1 for none), the one before it [previousPosition].
 */
class MusicListAdapter(private val callback: MusicLibView.MusicItemCallback) :
    RecyclerView.Adapter<MusicListAdapter.MusicHolder>() {

    private val items = mutableListOf<MusicInfo>()

    @JvmField
    var currentPosition = -1
    @JvmField
    var previousPosition = -1
    /** The row last tapped to try its music, -1 for none. */
    @JvmField
    var loadingPosition = -1

    class MusicHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_music_title)
        val author: TextView = view.findViewById(R.id.tv_music_author)
        val play: TextView = view.findViewById(R.id.tv_music_play)
        val use: TextView = view.findViewById(R.id.tv_music_use)
    }

    /** Shows [list]; the current row stays on its music when that music is still in the list. */
    fun setData(list: List<MusicInfo>) {
        val current = getMusicInfo(currentPosition)
        items.clear()
        items.addAll(list)
        currentPosition = if (current == null) -1 else items.indexOfFirst { it.musicId == current.musicId }
        previousPosition = -1
        notifyDataSetChanged()
    }

    /** Adds the next page of music after the rows shown. */
    fun appendData(list: List<MusicInfo>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        currentPosition = -1
        previousPosition = -1
        loadingPosition = -1
        notifyDataSetChanged()
    }

    /** No row plays any more. */
    fun resetPlayback() {
        items.forEach { it.isPlaying = false }
        notifyDataSetChanged()
    }

    /** No row waits for its music any more. */
    fun cancelDownloads() {
        items.forEach { it.loading = false }
        loadingPosition = -1
        notifyDataSetChanged()
    }

    fun getMusicInfo(position: Int): MusicInfo? = items.getOrNull(position)

    fun clearSelection() {
        previousPosition = currentPosition
        currentPosition = -1
    }

    fun resetPlayState() {
        items.forEach {
            it.isPlaying = false
            it.loading = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder =
        MusicHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_sdk_music_item_v3, parent, false))

    override fun onBindViewHolder(holder: MusicHolder, position: Int) {
        val info = items[position]
        val current = position == currentPosition
        holder.title.text = info.title
        holder.title.setTextColor(if (current) Color.parseColor("#EE4D2D") else Color.WHITE)
        holder.author.text = info.authorName ?: info.signer
        holder.play.setText(when {
            info.loading -> R.string.media_sdk_loading
            info.isPlaying -> R.string.media_sdk_music_pause
            else -> R.string.media_sdk_music_play
        })
        holder.use.visibility = if (current && !info.loading) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it >= 0 }?.let {
                callback.onMusicLoadingChanged(it, items[it], true)
                loadingPosition = it
            }
        }
        holder.play.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { callback.onPlayToggle(it, items[it]) }
        }
        holder.use.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { callback.onMusicSelected(it, items[it], true) }
        }
    }

    override fun getItemCount(): Int = items.size
}
