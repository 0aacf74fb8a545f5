/*
 * One album tab: the clips come from the "media" argument and fill a three-column grid. What is
 * picked lives in MediaListHolder.selectedMediaList, which all tabs and the preview share. A tap
 * on a mark toggles that clip in the list and tells the album through onSelectionChanged. A tap on
 * the image asks the album to open the preview over this tab's clips at that position. mAdapter is
 * set only while the view exists, and AlbumPageChangeCallback reads it to redraw marks.
 */
package com.dalveren.sz.mediasdk.productclip.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.productclip.MediaListHolder
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia
import com.dalveren.sz.mediasdk.productclip.activity.SSZMediaProductClipAlbumActivity

/**
 * One tab of the product clip album: a grid of clips. A tap on a clip's mark picks it (its place in
 * the selection shows on the mark) or drops it; a tap on the clip opens the preview at it.
 */
class RemoteMediaListFragment : Fragment() {
    /**
     * Null before onCreateView and after onDestroyView, so readers must handle null.
     */
    var mAdapter: RemoteMediaAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the argument is missing, the grid is empty.
        val medias = arguments?.getParcelableArrayList<SSZMediaRemoteMedia>("media") ?: ArrayList()
        // The host activity must be the product clip album; any other host makes this cast throw.
        val adapter = RemoteMediaAdapter(medias, activity as SSZMediaProductClipAlbumActivity)
        mAdapter = adapter
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 3)
            this.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped along with the view, so the adapter, which holds the activity, is not kept past
        // it.
        mAdapter = null
    }

    class RemoteMediaAdapter(
        val medias: ArrayList<SSZMediaRemoteMedia>,
        private val album: SSZMediaProductClipAlbumActivity
    ) : RecyclerView.Adapter<RemoteMediaAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context: Context = parent.context
            val density = context.resources.displayMetrics.density
            val cell = FrameLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * density).toInt())
            }
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val mark = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }
            val markSize = (24 * density).toInt()
            // A 24dp square mark in the top end corner of the cell.
            cell.addView(mark, FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP or Gravity.END))
            return Holder(cell, image, mark)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = medias[position]
            Glide.with(holder.image).load(media.coverUrl()).into(holder.image)
            // indexOf compares by the data class's equals, so a clip equal to one picked in
            // another tab shows as picked here too. If it is the third one picked, the mark shows
            // "3".
            val order = MediaListHolder.selectedMediaList.indexOf(media)
            holder.mark.text = if (order >= 0) (order + 1).toString() else ""
            // Orange-red when the clip is picked, translucent black when it is not.
            holder.mark.setBackgroundColor(if (order >= 0) Color.rgb(238, 77, 45) else Color.argb(96, 0, 0, 0))
            holder.mark.setOnClickListener { toggle(media) }
            holder.image.setOnClickListener { album.openPreview(medias, holder.bindingAdapterPosition) }
        }

        private fun toggle(media: SSZMediaRemoteMedia) {
            val selected = MediaListHolder.selectedMediaList
            // Toggles the clip. A clip dropped and picked again goes to the end of the order, so
            // every mark after it renumbers.
            if (!selected.remove(media)) selected.add(media)
            album.onSelectionChanged(selected, true, true)
        }

        override fun getItemCount(): Int = medias.size

        class Holder(view: View, val image: ImageView, val mark: TextView) : RecyclerView.ViewHolder(view)
    }
}
