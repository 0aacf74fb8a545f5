package com.dalveren.sz.mediasdk.text

import android.view.View
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.text.art.ArtTextItem
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel

/**
 * The art text page's list arrived (run on the main thread): shown, or the error with its retry when it
 * failed to load (null).
 */
class ArtTextListRunnable(
    private val list: List<SSZMediaArtTextModel>?,
    private val fragment: SSZTextArtFragment
) : Runnable {
    override fun run() {
        if (list == null) {
            fragment.showNetworkError()
            return
        }
        fragment.loadingView?.visibility = View.GONE
        fragment.networkErrorLayout?.visibility = View.GONE
        fragment.recyclerView?.visibility = View.VISIBLE
        fragment.adapter?.dataSet = list
        fragment.adapter?.notifyDataSetChanged()
    }
}

/**
 * A model's package is in place (run on the main thread): its row is ready, and the model is applied to
 * the text when its row is the one picked.
 */
class ArtItemLoadedRunnable(private val item: ArtTextItem, private val fragment: SSZTextArtFragment) : Runnable {
    override fun run() {
        val model = item.model
        model.downloadState = 4
        model.path = ArtTextPathResolver.resolvePath(model)
        val picked = fragment.adapter?.pendingPosition == item.position
        fragment.refreshItem(model, item.position)
        if (picked) {
            fragment.postArtTextEvent(model)
        }
    }
}

/**
 * A model's package failed to download (run on the main thread): its row goes back to not downloaded, and
 * the pick is dropped when it was the one picked.
 */
class ArtItemErrorRunnable(private val item: ArtTextItem, private val fragment: SSZTextArtFragment) : Runnable {
    override fun run() {
        item.model.downloadState = 0
        fragment.adapter?.notifyItemChanged(item.position)
        if (fragment.adapter?.pendingPosition == item.position) {
            fragment.onDownloadFailed(item.model, item.position)
        }
    }
}

/**
 * The retry button of the art text page's error: loads the list again when online.
 */
class RetryClickListener(private val fragment: SSZTextArtFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return
        }
        fragment.networkErrorLayout?.visibility = View.GONE
        fragment.loadingView?.visibility = View.VISIBLE
        fragment.loadArtTextList()
    }
}
