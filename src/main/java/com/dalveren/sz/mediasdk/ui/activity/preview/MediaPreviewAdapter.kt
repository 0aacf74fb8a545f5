/*
 * Gives each preview page an ImageView that fills the pager, and Glide loads the media's file into
 * it. The page count is the list's size, and the list is read as given, so changes show only when
 * the adapter is notified.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import java.io.File

/** The preview's pages: each media's picture (a video's first frame), fitted to the screen. */
class MediaPreviewAdapter(private val mediaList: List<SSZLocalMedia>) :
    RecyclerView.Adapter<MediaPreviewAdapter.PageHolder>() {

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val path = mediaList[position].path
        // The tag records the path bound last; it changes each time a recycled view is bound
        // again.
        holder.imageView.tag = path
        Glide.with(holder.imageView).load(File(path)).into(holder.imageView)
    }

    override fun getItemCount(): Int = mediaList.size
}
