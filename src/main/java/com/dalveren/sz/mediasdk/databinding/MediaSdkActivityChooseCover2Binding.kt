/*
 * Inflates the cover choosing page's layout and exposes its views as fields. These are the top bar
 * with its back and confirm controls, the cover area with the player container, static surface and
 * a ViewStub, and the lower description and lists. The companion's inflate creates the root
 * without a parent, finds each child from it and passes them in constructor order. getRoot returns
 * that root for the caller to attach.
 */
package com.dalveren.sz.mediasdk.databinding

import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.cover.OverlayThumbnailPreviewView
import com.dalveren.sz.videoengine.view.SSZStaticSurfaceView

/**
 * View binding of the layout media_sdk_activity_choose_cover2, the cover choosing page (by hand,
 * as the generator makes it).
 */
class MediaSdkActivityChooseCover2Binding(
    private val rootView: ConstraintLayout,
    @JvmField val topBar: FrameLayout,
    @JvmField val backButton: ImageView,
    @JvmField val titleView: TextView,
    @JvmField val confirmButton: ImageView,
    @JvmField val coverContainer: ConstraintLayout,
    @JvmField val playerContainer: FrameLayout,
    @JvmField val svChosenCover: SSZStaticSurfaceView,
    @JvmField val coverStub: ViewStub,
    @JvmField val descView: TextView,
    @JvmField val thumbnailRv: RecyclerView,
    @JvmField val coverSlider: OverlayThumbnailPreviewView,
    @JvmField val textCoverRv: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MediaSdkActivityChooseCover2Binding {
            // The root is inflated without a parent, so its layout params depend on the container
            // that later attaches it. The cast requires the layout's top element to be a
            // ConstraintLayout.
            val root = inflater.inflate(R.layout.media_sdk_activity_choose_cover2, null, false) as ConstraintLayout
            // coverStub holds the ViewStub itself. Once ViewStub.inflate runs, the stub removes
            // itself from the hierarchy, so this field no longer refers to a view on screen. Code
            // that needs the inflated content must keep the view that inflate returns.
            return MediaSdkActivityChooseCover2Binding(
                root,
                root.findViewById(R.id.top_bar),
                root.findViewById(R.id.back_button),
                root.findViewById(R.id.title_view),
                root.findViewById(R.id.confirm_button),
                root.findViewById(R.id.cover_container),
                root.findViewById(R.id.player_container),
                root.findViewById(R.id.sv_chosen_cover),
                root.findViewById(R.id.cover_stub),
                root.findViewById(R.id.desc_view),
                root.findViewById(R.id.thumbnail_rv),
                root.findViewById(R.id.cover_slider),
                root.findViewById(R.id.text_cover_rv)
            )
        }
    }
}
