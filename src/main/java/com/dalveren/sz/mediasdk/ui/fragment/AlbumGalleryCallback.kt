package com.dalveren.sz.mediasdk.ui.fragment

import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarView
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryManager

/**
 * The album page's side of its selection: a picked media joins the page's selection at the end, a
 * deselected one leaves it, and the grid and bottom bar follow; with one pick at most a tap opens
 * the media ([SSZNewMediaFragment.handleMediaClick]).
 */
class AlbumGalleryCallback(private val fragment: SSZNewMediaFragment) : GalleryManager.GalleryCallback {
    override fun onUnselect(position: Int, media: SSZLocalMedia) {
        val list = fragment.selectedMedia ?: return
        if (position in list.indices) list.removeAt(position) else list.removeAll { it.path == media.path }
        changed()
    }

    override fun isInsertMode(media: SSZLocalMedia): Boolean = false

    override fun onMediaAppend(media: SSZLocalMedia) {
        fragment.selectedMedia?.add(media)
        changed()
    }

    override fun onMediaInsert(position: Int, media: SSZLocalMedia) {
        val list = fragment.selectedMedia ?: return
        list.add(position.coerceIn(0, list.size), media)
        changed()
    }

    override fun onMediaOpen(
        folder: SSZLocalMediaFolder?,
        selectedList: List<SSZLocalMedia>?,
        media: SSZLocalMedia,
        position: Int
    ): Boolean = fragment.handleMediaClick(folder, selectedList, selectedList, media, position, "album")

    override fun getMaxSelectNum(): Int = fragment.getMaxSelectCount()

    override fun checkCanSelect(media: SSZLocalMedia): Boolean = fragment.checkCanSelect(media)

    private fun changed() {
        fragment.refreshSelectedState()
        (fragment.bottomBar as? BottomBarView)?.refreshSelectedMedia(fragment.selectedMedia, fragment.getGlobalConfig())
    }
}
