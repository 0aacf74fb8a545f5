/*
 * A RecyclerView grid made in onCreateView is filled once per view by a MediaStore query that runs
 * on a background executor and is posted to the main thread; each cell's mark is read from
 * TryOnImageRegistry when it binds. A tap goes through pick, which toggles the registry by path
 * and, when the host is SSZMediaTryOnAlbumActivity, hands it a copy of the registry's list.
 */
package com.dalveren.sz.mediasdk.tryon

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry
import java.util.concurrent.Executors

/**
 * The try-on album's first tab: the device's photos, newest first, in a grid; a tapped photo
 * becomes the only try-on photo of [TryOnImageRegistry] (a tap on it again drops it), marked in the
 * grid, and the page's selection.
 */
class TryOnAlbumFragment : Fragment() {
    private val albumAdapter = AlbumAdapter()

    /**
     * pick never notifies this adapter, so the marks change only when cells are bound again, for
     * instance by whoever holds this adapter.
     */
    fun getAlbumAdapter(): RecyclerView.Adapter<*> = albumAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = GridLayoutManager(inflater.context, SPAN_COUNT)
            adapter = albumAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resolver = view.context.applicationContext.contentResolver
        // The executor is one thread shared by every instance, so queries from several views run
        // one after another; the resolver comes from the application context.
        executor.execute {
            val photos = ArrayList<SSZLocalMedia>()
            try {
                resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT
                    ),
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Columns are read by their place in the projection: 0 id, 1 path, 2 mime
                        // type, 3 width, 4 height; the 0L is passed as it stands.
                        photos.add(
                            SSZLocalMedia(
                                cursor.getLong(0), cursor.getString(1), 0L, cursor.getString(2),
                                cursor.getInt(3), cursor.getInt(4)
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // After a failure the grid still gets the rows read so far, possibly none.
                MediaLogger.error(TAG, "query photos failed", e)
            }
            // setData replaces the list and notifies on the main thread.
            main.post { albumAdapter.setData(photos) }
        }
    }

    private fun pick(media: SSZLocalMedia) {
        // A photo counts as picked when any registry entry's image equals its path; a tap on it
        // clears the whole registry, and a tap on any other photo replaces the registry's content.
        if (TryOnImageRegistry.images.any { it.image == media.path }) {
            TryOnImageRegistry.release()
        } else {
            TryOnImageRegistry.select(
                TryOnImage(media.path, TryOnImage.SOURCE_LOCAL, media.width, media.height, media)
            )
        }
        (activity as? SSZMediaTryOnAlbumActivity)?.updateSelection(ArrayList(TryOnImageRegistry.images))
    }

    inner class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.Holder>() {
        private val photos = ArrayList<SSZLocalMedia>()

        fun setData(list: List<SSZLocalMedia>) {
            photos.clear()
            photos.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Cells are square, each the screen width over SPAN_COUNT: 1080 px gives 270 px.
            val size = parent.resources.displayMetrics.widthPixels / SPAN_COUNT
            return Holder(ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            })
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = photos[position]
            val picked = TryOnImageRegistry.images.any { it.image == media.path }
            // A 6 px padding on every side lets the orange background show as a frame around a
            // picked photo.
            holder.image.setPadding(if (picked) 6 else 0, if (picked) 6 else 0, if (picked) 6 else 0, if (picked) 6 else 0)
            holder.image.setBackgroundColor(if (picked) Color.parseColor("#FFEE4D2D") else Color.TRANSPARENT)
            Glide.with(holder.image).load(media.path).into(holder.image)
            // The listener is set at each bind, so a recycled holder picks the media it now shows.
            holder.image.setOnClickListener { pick(media) }
        }

        override fun getItemCount(): Int = photos.size

        inner class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
    }

    companion object {
        private const val TAG = "TryOnAlbumFragment"
        private const val SPAN_COUNT = 4
        private val executor = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
