/*
 * Shows the cover of one remote clip. The clip and the page's position come from the arguments
 * that RemotePreviewAdapter sets. onPageSelected loads the cover only when the selected position
 * equals this page's. When its view is created, the page checks itself against the host view
 * model's current position.
 */
package com.dalveren.sz.mediasdk.productclip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalveren.sz.mediasdk.productclip.RemotePreviewHost
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia

/** One clip of the remote preview; its cover loads once the page is selected. */
class RemotePreviewPage : Fragment() {
    private val media: SSZMediaRemoteMedia? get() = arguments?.getParcelable("media")
    /**
     * -1 only when there are no arguments, and then no selected position matches.
     */
    private val position: Int get() = arguments?.getInt("KEY_POSITION") ?: -1
    private var image: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            image = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Under a host that is not a RemotePreviewHost, nothing loads when the view is created.
        val host = activity as? RemotePreviewHost ?: return
        onPageSelected(host.getViewModel().currentPosition)
    }

    fun onPageSelected(selected: Int) {
        // Before the view exists or after it is destroyed, a selection does nothing.
        val view = image ?: return
        val clip = media ?: return
        if (selected == position) Glide.with(view).load(clip.coverUrl()).into(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        image = null
    }
}
