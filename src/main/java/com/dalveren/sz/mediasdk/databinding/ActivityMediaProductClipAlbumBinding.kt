/*
 * View binding for the product clip album page. It holds the root LinearLayout and its close
 * button, selected-media list, gallery tabs, pager and title texts. Nothing here finds the views:
 * whoever builds it passes each one in, and getRoot hands back the root as the ViewBinding
 * contract asks.
 */
package com.dalveren.sz.mediasdk.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.google.android.material.tabs.TabLayout

/** View binding of activity_media_product_clip_album (by hand, as the generator makes it). */
class ActivityMediaProductClipAlbumBinding(
    private val rootView: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val rvSelectMedia: RecyclerView,
    @JvmField val tabsGallery: TabLayout,
    @JvmField val tvOneClip: RobotoTextView,
    @JvmField val tvPickTitle: RobotoTextView,
    @JvmField val tvTopSelectHint: RobotoTextView,
    @JvmField val viewpagerGallery: ViewPager2
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
