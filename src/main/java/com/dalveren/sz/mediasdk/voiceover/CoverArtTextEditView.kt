/*
 * An adapter for the strip that holds one bitmap per slot, indexed by the order in which frames
 * were made. addBitmap grows the list as needed, fills the slot with the frame or the default and
 * redraws everything. Each slot is bound to a square, center-cropped ImageView sized by the strip
 * dimension.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R

/** The voice-over strip's frames, one a slot in the order made; a slot without its frame shows the default. */
class CoverArtTextEditView(private val context: Context) : RecyclerView.Adapter<CoverArtTextEditView.FrameHolder>() {

    class FrameHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private val frames = ArrayList<Bitmap?>()

    fun addBitmap(index: Int, bitmap: Bitmap?, defaultBitmap: Bitmap) {
        /**
         * Pads with empty slots until index exists: with 2 slots and index 4, three nulls are
         * added. A slot that is never filled binds null and shows nothing.
         */
        while (frames.size <= index) {
            frames.add(null)
        }
        frames[index] = bitmap ?: defaultBitmap
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameHolder {
        val size = context.resources.getDimensionPixelSize(R.dimen.media_sdk_voiceover_frame_size)
        return FrameHolder(ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: FrameHolder, position: Int) {
        holder.imageView.setImageBitmap(frames[position])
    }

    override fun getItemCount() = frames.size
}
