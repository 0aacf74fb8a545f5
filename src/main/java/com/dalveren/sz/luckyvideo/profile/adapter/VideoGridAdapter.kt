/*
 * Shows VideoEntity items as text cells built in code: setData replaces the list and redraws all
 * of them, each cell shows its 1-based position and is coloured by selected, and a click hands the
 * cell's current position to the listener.
 */
package com.dalveren.sz.luckyvideo.profile.adapter

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.luckyvideo.profile.model.VideoEntity
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** The import grid: a square cell a video, orange when picked, grey when not; a tap goes to [listener]. */
class VideoGridAdapter(private val context: Context) : RecyclerView.Adapter<VideoGridAdapter.Holder>() {
    fun interface Listener {
        fun onItemClick(position: Int)
    }

    var listener: Listener? = null
    private var videos: List<VideoEntity> = ArrayList()

    class Holder(val cell: RobotoTextView) : RecyclerView.ViewHolder(cell)

    fun setData(list: List<VideoEntity>) {
        // Copying hides later changes to the caller's list until setData runs again.
        videos = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val cell = RobotoTextView(context)
        // Cell height is a third of the screen width, e.g. 360 pixels on a 1080-pixel screen.
        val side = parent.resources.displayMetrics.widthPixels / 3
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side)
        cell.gravity = Gravity.CENTER
        return Holder(cell)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.cell.text = (position + 1).toString()
        holder.cell.setBackgroundColor(if (videos[position].selected) 0xFFEE4D2D.toInt() else 0xFF9E9E9E.toInt())
        // The position is read at click time, so a moved cell reports where it is now; during an
        // update it can be NO_POSITION, -1.
        holder.cell.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition) }
    }

    /** Two pixels around each cell. */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(2, 2, 2, 2)
        }
    }
}
