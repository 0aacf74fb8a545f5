package com.dalveren.sz.mediasdk.productclip.activity

import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.utils.PreviewGestureHelper
import com.dalveren.sz.mediasdk.productclip.MediaListHolder
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia
import com.dalveren.sz.mediasdk.productclip.adapter.SelectedMediaPreviewAdapter

/** A tab brought into view redraws its selection marks. */
class AlbumPageChangeCallback(private val activity: SSZMediaProductClipAlbumActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.pagerAdapter.fragmentRefs.get(position)?.get()?.mAdapter?.notifyDataSetChanged()
    }
}

/** A clip tapped in the selection strip opens the preview of the selection at it. */
class SelectedMediaItemClickListener(private val activity: SSZMediaProductClipAlbumActivity) :
    SelectedMediaPreviewAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, media: SSZMediaRemoteMedia) {
        activity.openPreview(ArrayList(MediaListHolder.selectedMediaList), position)
    }
}

/** Shows the preview's launch page once the pager has its pages. */
class PageSelectRunnable(
    private val activity: SSZRemotePreviewActivity,
    private val oldItem: Int,
    private val oldCount: Int
) : Runnable {
    override fun run() {
        val position = activity.getViewModel().initialPosition
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager) ?: return
        if (oldCount == 0 || oldItem != position) pager.setCurrentItem(position, false)
        activity.selectPage(position)
    }
}

class PageChangeCallback(private val activity: SSZRemotePreviewActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = activity.selectPage(position)
}

/** A tap on the preview shows or hides its tools. */
class PlaybackCallback(private val activity: SSZRemotePreviewActivity) : PreviewGestureHelper.Callback {
    override fun onSingleTap() = activity.executeAction("ACTION_TOGGLE_FULL_SCREEN")
}
