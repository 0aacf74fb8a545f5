package com.dalveren.sz.mediasdk.cover

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The cover page's film strip: [thumbnailCount] frames side by side, each [thumbnailWidth] wide and
 * as high as the strip; a frame shows its bitmap once one is there.
 */
class ThumbnailAdapter(
    private val context: Context,
    private val thumbnailCount: Int,
    private val thumbnailWidth: Int
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>() {

    private val thumbnails = arrayOfNulls<Bitmap>(thumbnailCount)

    class ThumbnailHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        return ThumbnailHolder(imageView)
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        holder.imageView.setImageBitmap(thumbnails[position])
    }

    override fun getItemCount(): Int = thumbnailCount

    /** The first frame: it also stands in every frame that has none yet. */
    fun setFirstThumbnail(bitmap: Bitmap?) {
        for (index in thumbnails.indices) {
            if (index == 0 || thumbnails[index] == null) {
                thumbnails[index] = bitmap
            }
        }
        notifyDataSetChanged()
    }

    fun setThumbnail(index: Int, bitmap: Bitmap?) {
        if (index in thumbnails.indices) {
            thumbnails[index] = bitmap
            notifyItemChanged(index)
        }
    }
}
