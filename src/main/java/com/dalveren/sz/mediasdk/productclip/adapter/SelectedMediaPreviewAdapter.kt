/*
 * Shows the covers of the given clips as 56dp square thumbnails. setData replaces the adapter's
 * copy of the clips and redraws them all. A tap passes the clip's current position, and the clip
 * itself, to itemClickListener.
 */
package com.dalveren.sz.mediasdk.productclip.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia

/** The strip of clips picked in the product clip album, in the order picked. */
class SelectedMediaPreviewAdapter(private val context: Context) :
    RecyclerView.Adapter<SelectedMediaPreviewAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, media: SSZMediaRemoteMedia)
    }

    /** The album's video length bounds (ms). */
    var minDuration = 0
    var maxDuration = 0
    var itemClickListener: OnItemClickListener? = null
    val dataSet = ArrayList<SSZMediaRemoteMedia>()

    /**
     * Copies the list, so later changes to the album's selection show only after setData is called
     * again.
     */
    fun setData(list: List<SSZMediaRemoteMedia>) {
        dataSet.clear()
        dataSet.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 56dp in pixels, used as both width and height.
        val size = (56 * context.resources.displayMetrics.density).toInt()
        return Holder(ImageView(context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val media = dataSet[position]
        Glide.with(holder.image).load(media.coverUrl()).into(holder.image)
        holder.image.setOnClickListener {
            // The position is read when the tap happens. A thumbnail being removed reports
            // NO_POSITION and is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(index, dataSet[index])
        }
    }

    override fun getItemCount(): Int = dataSet.size

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
