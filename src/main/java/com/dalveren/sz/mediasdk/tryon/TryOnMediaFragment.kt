/*
 * The embedded SSZNewMediaFragment is placed into this fragment's FrameLayout once, and its
 * gallery manager's callback is replaced with PickCallback on each view creation, so every append,
 * insert, unselect or open of a photo arrives at pick. pick keeps selectedMedias, the same list
 * selectionState holds, in step with TryOnImageRegistry at one photo at most, and sends the
 * activity a copy of the registry.
 */
package com.dalveren.sz.mediasdk.tryon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.tryon.model.TryOnImage
import com.dalveren.sz.mediasdk.tryon.model.TryOnImageRegistry
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryManager

/**
 * The try-on album's device album tab: the take page's album grid ([albumFragment], made with this
 * page's arguments) whose pick, one photo at most, becomes the try-on photo of
 * [TryOnImageRegistry] and the page's selection; a tap on the picked photo drops it.
 */
class TryOnMediaFragment : Fragment() {
    val selectedMedias = ArrayList<SSZLocalMedia>()
    val selectionState = SelectionState(selectedMedias)
    val albumFragment = SSZNewMediaFragment()

    /** The photos the album shows as picked. */
    class SelectionState(var selectedMedias: ArrayList<SSZLocalMedia>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.media_sdk_album_root_view }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child found in the container that is not albumFragment, such as one restored after
        // recreation, is removed and albumFragment is added in its place; when albumFragment is
        // already there, nothing is committed.
        val existing = childFragmentManager.findFragmentById(R.id.media_sdk_album_root_view)
        if (existing !== albumFragment) {
            albumFragment.arguments = arguments
            val transaction = childFragmentManager.beginTransaction()
            if (existing != null) transaction.remove(existing)
            // commitNow adds the child at once, so its galleryManager can be read on the next
            // line; if that is still null, no callback is set.
            transaction.add(R.id.media_sdk_album_root_view, albumFragment).commitNow()
        }
        albumFragment.galleryManager?.galleryCallback = PickCallback()
    }

    private fun pick(media: SSZLocalMedia) {
        // Whether the photo is picked is decided by path before the list is cleared in both
        // branches: a second tap on the same photo empties both lists, and a new photo replaces
        // the old one.
        val picked = selectionState.selectedMedias.any { it.path == media.path }
        selectedMedias.clear()
        if (picked) {
            TryOnImageRegistry.release()
        } else {
            selectedMedias.add(media)
            TryOnImageRegistry.select(
                TryOnImage(media.path, TryOnImage.SOURCE_LOCAL, media.width, media.height, media)
            )
        }
        (activity as? SSZMediaTryOnAlbumActivity)?.updateSelection(ArrayList(TryOnImageRegistry.images))
    }

    private inner class PickCallback : GalleryManager.GalleryCallback {
        override fun onUnselect(position: Int, media: SSZLocalMedia) = pick(media)

        override fun isInsertMode(media: SSZLocalMedia): Boolean = false

        override fun onMediaAppend(media: SSZLocalMedia) = pick(media)

        override fun onMediaInsert(position: Int, media: SSZLocalMedia) = pick(media)

        override fun onMediaOpen(
            folder: SSZLocalMediaFolder?,
            selectedList: List<SSZLocalMedia>?,
            media: SSZLocalMedia,
            position: Int
        ): Boolean {
            pick(media)
            return false
        }

        override fun getMaxSelectNum(): Int = 1

        override fun checkCanSelect(media: SSZLocalMedia): Boolean = true
    }
}
