/*
 * Shows the backgrounds as fixed-size tiles and passes taps to the GreenScreenPanelListener. The
 * adapter keeps its own copy of the list, which setDataSet replaces. A long press in full mode
 * turns on edit mode; after that, a tap on an own background removes it before the listener hears
 * onItemDelete.
 */
package com.dalveren.sz.mediasdk.greenscreen.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader

/**
 * The green-screen backgrounds: each cover, marked when chosen, with a progress while it
 * downloads (state 2). In edit mode a tap on one of the user's own backgrounds deletes it.
 */
class SSZGreenScreenAdapter(private val listener: GreenScreenPanelListener?) :
    RecyclerView.Adapter<SSZGreenScreenAdapter.Holder>() {

    /**
     * Holds the chosen row's place and object id; -1 and null mean none.
     */
    class Selection {
        var selectedPosition: Int = -1
        var selectedId: String? = null

        fun reset() {
            selectedPosition = -1
            selectedId = null
        }
    }

    class Holder(val root: FrameLayout, val cover: ImageView, val progress: ProgressBar) : RecyclerView.ViewHolder(root)

    val selection = Selection()
    var fullMode: Boolean = true
    var editMode: Boolean = false

    /** A background's size, set by the panel to fit four and a half in the screen's width. */
    @JvmField
    var itemWidth: Int = ITEM_SIZE

    /**
     * Computed once from ITEM_SIZE (180 * 4 / 3 = 240), so it does not follow later changes to
     * itemWidth.
     */
    @JvmField
    var itemHeight: Int = ITEM_SIZE * 4 / 3
    private val dataSet = ArrayList<SSZGreenScreenBgIcon>()

    fun getDataSet(): List<SSZGreenScreenBgIcon> = dataSet

    @SuppressLint("NotifyDataSetChanged")
    fun setDataSet(list: List<SSZGreenScreenBgIcon>) {
        dataSet.clear()
        dataSet.addAll(list)
        notifyDataSetChanged()
    }

    fun isValidPosition(position: Int): Boolean = position in dataSet.indices

    fun updateDownloadState(position: Int, state: Int) {
        if (!isValidPosition(position)) return
        dataSet[position].setDownloadState(state)
        notifyItemChanged(position)
    }

    fun selectPosition(position: Int) {
        // Only selectedPosition moves, and selectedId stays as it was. The old row and the new row
        // are both redrawn, so the mark leaves one and appears on the other.
        val old = selection.selectedPosition
        selection.selectedPosition = position
        if (isValidPosition(old)) notifyItemChanged(old)
        if (isValidPosition(position)) notifyItemChanged(position)
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = FrameLayout(parent.context)
        val cover = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val progress = ProgressBar(parent.context)
        // Sizes are read when the holder is made, so holders made before itemWidth changes keep
        // the old size.
        root.addView(cover, FrameLayout.LayoutParams(itemWidth, itemHeight))
        root.addView(progress, FrameLayout.LayoutParams(ITEM_SIZE / 2, ITEM_SIZE / 2, android.view.Gravity.CENTER))
        root.setPadding(8, 8, 8, 8)
        return Holder(root, cover, progress)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val icon = dataSet[position]
        val chosen = position == selection.selectedPosition
        holder.root.setBackgroundColor(if (chosen) Color.GREEN else Color.TRANSPARENT)
        holder.progress.visibility = if (icon.getDownloadState() == 2) View.VISIBLE else View.GONE
        SSZMediaImageLoader.with(holder.cover.context).load(icon.getPath() ?: icon.getCoverUrl()).into(holder.cover, null)
        holder.root.setOnClickListener {
            // The place is read at tap time because removals can move the row after binding. A row
            // no longer in the adapter gives an invalid place and is ignored.
            val at = holder.bindingAdapterPosition
            if (!isValidPosition(at)) return@setOnClickListener
            val item = dataSet[at]
            if (editMode && item.getLocalIcon()) {
                dataSet.removeAt(at)
                notifyItemRemoved(at)
                listener?.onItemDelete(item)
            } else {
                listener?.onItemSelect(item, at)
            }
        }
        holder.root.setOnLongClickListener {
            // Returning true consumes the long press, so no click follows it. Outside full mode
            // the press passes on.
            if (!fullMode) return@setOnLongClickListener false
            editMode = true
            true
        }
    }

    companion object {
        private const val ITEM_SIZE = 180
    }
}
