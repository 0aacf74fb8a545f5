/*
 * Builds one preview page from its fragment arguments: newInstance stores the media, the auto-play
 * flag and the job id in a Bundle, media reads the media back, and onCreateView decodes its file
 * into an image view. The two open hooks do nothing here.
 */
package com.dalveren.sz.mediasdk.album.preview.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.album.preview.bean.PageChangeInfo
import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/**
 * One page of the preview: the media's picture, fitted to the page.
 */
open class PreviewFragment : Fragment() {
    companion object {
        fun newInstance(media: SSZLocalMedia, autoPlay: Boolean, jobId: String): PreviewFragment =
            PreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("media", media)
                    putBoolean("KEY_AUTO_PLAY", autoPlay)
                    putString("jobId", jobId)
                }
            }
    }

    /**
     * Null until arguments holding a "media" entry are set.
     */
    val media: SSZLocalMedia?
        get() = arguments?.getParcelable("media")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Decodes the whole file when the view is made; no path, or a file the decoder can't
            // read, leaves the image empty.
            media?.path?.let { setImageBitmap(BitmapFactory.decodeFile(it)) }
        }

    /** An action sent to the shown page (sound, stop player); a picture takes none. */
    open fun onAction(actionId: String, vararg params: Any?) {}

    open fun onPageChanged(info: PageChangeInfo) {}
}
