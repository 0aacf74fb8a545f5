/*
 * Inflates the album page's layout and hands its views to the caller as fields, so each view is
 * reached by field rather than by id. The companion's inflate builds the root with no parent,
 * finds every child from that root and passes them to the constructor. getRoot returns that root
 * for the caller to attach.
 */
package com.dalveren.sz.mediasdk.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.google.android.material.tabs.TabLayout

/** View binding of activity_media_try_on_album (by hand, as the generator makes it). */
class ActivityMediaTryOnAlbumBinding(
    private val rootView: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val rvSelectMedia: RecyclerView,
    @JvmField val tabsGallery: TabLayout,
    @JvmField val tvNext: TextView,
    @JvmField val tvPickTitle: TextView,
    @JvmField val tvTip: TextView,
    @JvmField val tvTopSelectHint: TextView,
    @JvmField val viewpagerGallery: ViewPager2
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMediaTryOnAlbumBinding {
            // With no parent and attachToRoot false, the root is not added to any container, and
            // its layout params are left for whoever attaches it. The cast requires the layout's
            // top element to be a LinearLayout.
            val root = inflater.inflate(R.layout.activity_media_try_on_album, null, false) as LinearLayout
            // The looked-up views go in the same order as the constructor's parameters, so a new
            // view has to be added at the same position in both places.
            return ActivityMediaTryOnAlbumBinding(
                root, root.findViewById(R.id.iv_close), root.findViewById(R.id.rv_select_media),
                root.findViewById(R.id.tabs_gallery), root.findViewById(R.id.tv_next),
                root.findViewById(R.id.tv_pick_title), root.findViewById(R.id.tv_tip),
                root.findViewById(R.id.tv_top_select_hint), root.findViewById(R.id.viewpager_gallery)
            )
        }
    }
}
