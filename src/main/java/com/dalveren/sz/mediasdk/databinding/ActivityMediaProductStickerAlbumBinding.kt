/*
 * View binding for the product sticker album page. Unlike the other bindings, it does not
 * implement ViewBinding and exposes root as a plain field. Its inflate method builds the whole
 * tree and looks up each child by id.
 */
package com.dalveren.sz.mediasdk.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.google.android.material.tabs.TabLayout

/**
 * View binding of the layout activity_media_product_sticker_album (by hand, as the generator makes it).
 */
class ActivityMediaProductStickerAlbumBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tabsGallery: TabLayout,
    @JvmField val tvPickTitle: TextView,
    @JvmField val viewpagerGallery: ViewPager2,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMediaProductStickerAlbumBinding {
            // Inflates with no parent and without attaching, so the caller adds root to the screen
            // itself. Each child lookup uses an id from this layout, so renaming an id in the XML
            // means changing it here too.
            val root = inflater.inflate(R.layout.activity_media_product_sticker_album, null, false) as LinearLayout
            return ActivityMediaProductStickerAlbumBinding(
                root, root.findViewById(R.id.iv_close), root.findViewById(R.id.tabs_gallery),
                root.findViewById(R.id.tv_pick_title), root.findViewById(R.id.viewpager_gallery)
            )
        }
    }
}
