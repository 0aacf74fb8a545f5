/*
 * Feeds a RecyclerView with square image tiles built in code, one per CoverImageItem held in
 * mList, and passes taps and long taps to an optional IItemListener set by the host. setData
 * replaces the whole list and redraws every tile, while remove drops one entry and animates only
 * that slot. Each bind decodes the tile's photo file and wires fresh listeners, which read the
 * holder's position when pressed rather than when bound.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.luckyvideo.mixtab.MixTabCallback
import com.dalveren.sz.luckyvideo.publishvideo.preview.module.CoverImageItem

/** A multi-photo post's strip: a tile a photo (a tap opens it, a long tap deletes it), the add tile last. */
class ImageCoverAdapter(private val context: Context) : RecyclerView.Adapter<ImageCoverAdapter.Holder>() {
    interface IItemListener {
        fun onAddClick(view: View)

        fun onDeleteClick(view: View, position: Int)

        fun onImageClick(view: View, position: Int)
    }

    /**
     * Typed as Any, but onBindViewHolder casts every entry to CoverImageItem, so nothing else may
     * be added.
     */
    val mList: MutableList<Any> = ArrayList()
    var mixTabCallback: MixTabCallback? = null
    private var itemListener: IItemListener? = null

    fun setItemListener(listener: IItemListener) {
        itemListener = listener
    }

    fun setData(items: List<CoverImageItem>) {
        mList.clear()
        mList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position, such as -1 from a holder no longer bound, leaves the list and the
     * view untouched.
     */
    fun remove(position: Int) {
        if (position in mList.indices) {
            mList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 62 dp in pixels: at density 2.0 a tile is 124 px square, and toInt drops any fraction.
        val size = (62 * context.resources.displayMetrics.density).toInt()
        val view = ImageView(context)
        view.layoutParams = RecyclerView.LayoutParams(size, size)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = mList[position] as CoverImageItem
        // The add tile gets no photo; an undecodable file also yields null, which clears any image
        // a recycled holder still shows.
        val bitmap = if (item.isAdd) null else BitmapFactory.decodeFile(item.filePath)
        if (bitmap != null) holder.image.setImageBitmap(bitmap) else holder.image.setImageDrawable(null)
        holder.image.setBackgroundColor(if (item.isAdd) Color.rgb(238, 77, 45) else Color.rgb(189, 189, 189))
        // The position is read when pressed, so after an earlier tile is removed the listener
        // still gets the tile's current slot.
        holder.image.setOnClickListener { itemListener?.onImageClick(it, holder.bindingAdapterPosition) }
        holder.image.setOnLongClickListener {
            // A long press on the add tile is consumed without a delete.
            if (!item.isAdd) itemListener?.onDeleteClick(it, holder.bindingAdapterPosition)
            true
        }
    }

    override fun getItemCount(): Int = mList.size

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
