/*
 * The strip's list, dataSet, is filled only through updateData and shrinks only by remove taps;
 * each bind loads the media's path, else the image string, with Glide. Cells are built in code as
 * a 56 dp square with an 18 dp mark in the top end corner.
 */
package com.dalveren.sz.mediasdk.tryon.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry

/**
 * The try-on album's strip of picked photos; a photo's remove mark takes it out of the strip and
 * of [TryOnImageRegistry], then tells [onItemRemovedListener].
 */
class SelectedMediaPreviewAdapter(private val context: Context) :
    RecyclerView.Adapter<SelectedMediaPreviewAdapter.Holder>() {

    val dataSet = ArrayList<TryOnImage>()
    var onItemRemovedListener: ((Int, TryOnImage) -> Unit)? = null

    fun updateData(list: List<TryOnImage>) {
        dataSet.clear()
        dataSet.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        // This is 56 dp in pixels: at density 3 it is 168 px, and the mark below is 54 px.
        val size = (56 * density).toInt()
        val frame = FrameLayout(context).apply { layoutParams = RecyclerView.LayoutParams(size, size) }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        frame.addView(image, FrameLayout.LayoutParams(size, size))
        val remove = TextView(context).apply {
            text = "×"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
        }
        val mark = (18 * density).toInt()
        frame.addView(remove, FrameLayout.LayoutParams(mark, mark, Gravity.END or Gravity.TOP))
        return Holder(frame, image, remove)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataSet[position]
        Glide.with(holder.image).load(item.media?.path ?: item.image).into(holder.image)
        holder.remove.setOnClickListener {
            // The position is read at tap time, not captured at bind, because earlier removals
            // shift the items; a tap that finds NO_POSITION, as during a pending layout change, is
            // ignored.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val removed = dataSet.removeAt(index)
            // The registry removes by equals, and TryOnImage is a data class, so an equal entry is
            // removed even when it is a different object.
            TryOnImageRegistry.images.remove(removed)
            notifyItemRemoved(index)
            onItemRemovedListener?.invoke(index, removed)
        }
    }

    override fun getItemCount(): Int = dataSet.size

    class Holder(view: FrameLayout, val image: ImageView, val remove: TextView) : RecyclerView.ViewHolder(view)
}
