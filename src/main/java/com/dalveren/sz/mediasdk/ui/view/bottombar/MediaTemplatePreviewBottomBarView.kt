/*
 * A horizontal RecyclerView strip of a template's slots. setPreviewData hands a list to the
 * adapter, which stores it as mediaList and rebinds. setSelectedPosition moves the framed slot and
 * scrolls to it. Each bound cell loads its media file with Glide, labels videos with their length,
 * and on tap reports its current position and entity to the callback.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/**
 * The template preview's strip of the template's slots: each slot's media as a thumbnail (a video
 * with its length), the slot being played framed. A tap on a slot goes to the page's callback.
 */
class MediaTemplatePreviewBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface OnBottomEventCallBack {
        fun onMediaClick(position: Int, entity: MediaEditBottomBarEntity)
    }

    /**
     * The adapter assigns the caller's list here without copying it, so binding reads that same
     * list.
     */
    var mediaList: ArrayList<MediaEditBottomBarEntity> = ArrayList()
        private set

    val adapter = PreviewAdapter()

    private var callBack: OnBottomEventCallBack? = null

    private val listView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    init {
        listView.adapter = adapter
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPreviewData(list: ArrayList<MediaEditBottomBarEntity>?) {
        // A null list becomes an empty one, so the strip clears instead of keeping the old slots.
        adapter.notifyDataSetChanged(list ?: ArrayList())
    }

    fun setSelectedPosition(position: Int) {
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        // The selection is stored even when it is out of range, and then no cell is framed; only
        // an index inside the list is scrolled to.
        if (position in mediaList.indices) listView.scrollToPosition(position)
    }

    fun setOnBottomEventCallBack(callBack: OnBottomEventCallBack?) {
        this.callBack = callBack
    }

    class ItemHolder(val root: FrameLayout, val cover: ImageView, val duration: TextView) : RecyclerView.ViewHolder(root)

    inner class PreviewAdapter : RecyclerView.Adapter<ItemHolder>() {
        var selectedPosition = 0

        /** Shows the list, which becomes the bar's media list. */
        fun notifyDataSetChanged(list: ArrayList<MediaEditBottomBarEntity>) {
            mediaList = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val size = androidx.appcompat.c.n(parent.context, 56)
            val frame = androidx.appcompat.c.n(parent.context, 2)
            val root = FrameLayout(parent.context)
            root.layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = frame * 2 }
            // This padding leaves a border where the root's background shows, which binding
            // colours only for the selected slot.
            root.setPadding(frame, frame, frame, frame)
            val cover = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            root.addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val duration = TextView(parent.context).apply {
                setTextColor(Color.WHITE)
                textSize = 10f
            }
            root.addView(duration, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
            return ItemHolder(root, cover, duration)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val entity = mediaList[position]
            holder.root.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#EE4D2D") else Color.TRANSPARENT)
            val path = entity.path
            if (!path.isNullOrEmpty()) Glide.with(holder.cover).load(File(path)).into(holder.cover)
            val isVideo = entity.pictureType?.startsWith("video") == true
            // Duration is divided by 1000 and shown with one decimal under the US locale, so 2500
            // gives "2.5s". Non-videos get empty text.
            holder.duration.text = if (isVideo) String.format(Locale.US, "%.1fs", entity.duration / 1000f) else ""
            holder.root.setOnClickListener {
                // The position is read at tap time, so a cell moved since binding reports its
                // current index, and NO_POSITION (-1) fails the range check.
                val index = holder.bindingAdapterPosition
                if (index in mediaList.indices) callBack?.onMediaClick(index, mediaList[index])
            }
        }

        override fun getItemCount(): Int = mediaList.size
    }
}
