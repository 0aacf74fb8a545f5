/*
 * Shows the media browser's pages in a ViewPager that fills this frame. The pager reads the
 * adapter's items list; callers fill that list and then notify the adapter. Each page is a holder
 * wrapping one image view. When the pager drops a page, its image is cleared before the holder
 * leaves the container.
 */
package com.dalveren.app.ui.chat2.mediabrowser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalveren.app.ui.chat2.mediabrowser.viewmodel.MediaBrowserViewModel

/**
 * The pages of the media browser, one per message; each page's holder is tagged with its position.
 */
class ChatMediaBrowserPageView(context: Context) : FrameLayout(context) {
    val adapter = MediaPageAdapter()
    private val pager = ViewPager(context)

    init {
        pager.adapter = adapter
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val currentPosition: Int
        get() = pager.currentItem

    /**
     * Null when the list is empty or the pager's position is past its end; for example, position 0
     * over no items gives null.
     */
    fun getCurrentMsgId(): Long? = adapter.items.getOrNull(currentPosition)?.msgId

    fun setCurrentPosition(position: Int) {
        pager.currentItem = position
    }

    class MediaPageAdapter : PagerAdapter() {
        val items: MutableList<MediaBrowserViewModel> = ArrayList()

        override fun getCount(): Int = items.size

        /**
         * Pages are their own keys: instantiateItem returns the holder view itself, so a view
         * matches only that same object.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            MediaPageViewHolder(container.context).also {
                // The position is set here once, for the page as it was built; nothing in this
                // adapter changes it later.
                it.tag = position
                container.addView(it)
            }

        /**
         * Clears the page's image before its holder is removed, so a dropped page keeps no
         * drawable.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as MediaPageViewHolder).getItemView()?.release()
            container.removeView(obj)
        }

        class MediaPageViewHolder(context: Context) : FrameLayout(context) {
            private val itemView = MediaItemView(context)

            init {
                addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }

            fun getItemView(): MediaItemView? = itemView
        }
    }

    /**
     * A page's media; released when its page goes or the screen closes.
     */
    open class MediaItemView(context: Context) : AppCompatImageView(context) {
        fun release() {
            setImageDrawable(null)
        }
    }
}
