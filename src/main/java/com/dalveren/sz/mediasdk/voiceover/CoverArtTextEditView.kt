package com.dalveren.sz.mediasdk.voiceover

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The frame strip's adapter: one picture a slot, in slot order; a slot whose frame is missing shows
 * the default frame.
 */
class CoverArtTextEditView(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val frames = ArrayList<Bitmap?>()

    fun addBitmap(index: Int, bitmap: Bitmap?, defaultBmp: Bitmap?) {
        if (index < 0) return
        while (frames.size <= index) frames.add(defaultBmp)
        frames[index] = bitmap ?: defaultBmp
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The strip shows its frames side by side across the view's width.
        val width = if (parent.width > 0) parent.width / FRAME_COUNT else ViewGroup.LayoutParams.WRAP_CONTENT
        image.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageBitmap(frames[position])
    }

    override fun getItemCount(): Int = frames.size

    private companion object {
        const val FRAME_COUNT = 9
    }
}
