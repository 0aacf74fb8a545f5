/*
 * Shows a list of TextPlaceholderBean slots as center-cropped ImageViews. Each row is as wide as
 * its slot and as tall as the list, and shows the slot's bitmap or nothing while it is null.
 * setData replaces the whole list and redraws every row.
 */
package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.text.bean.TextPlaceholderBean

/** The art duration timeline's thumbnails, each as wide as its slot, showing its frame once taken. */
class CoverAdapter(private val context: Context) : RecyclerView.Adapter<CoverAdapter.Holder>() {
    val dataSet = ArrayList<TextPlaceholderBean>()

    fun setData(list: List<TextPlaceholderBean>) {
        // Clearing before adding leaves only the new slots, and an empty input leaves no rows.
        dataSet.clear()
        dataSet.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataSet[position]
        val image = holder.itemView as ImageView
        // The width is set on every bind because a recycled view may have held a slot of another
        // width.
        image.layoutParams = RecyclerView.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT)
        image.setImageBitmap(item.bitmap)
    }

    override fun getItemCount(): Int = dataSet.size

    class Holder(view: ImageView) : RecyclerView.ViewHolder(view)
}
