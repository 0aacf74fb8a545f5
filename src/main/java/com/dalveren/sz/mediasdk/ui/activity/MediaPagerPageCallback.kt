package com.dalveren.sz.mediasdk.ui.activity

import com.dalveren.sz.mediasdk.ui.fragment.SSZMediaBaseAlbumFragment

/** Turns the take page's pager (the directional pager) for the album page. */
class MediaPagerPageCallback(activity: SSZMediaActivity) : SSZMediaBaseAlbumFragment.PageCallback {
    private val activity = activity

    override fun scrollTo(page: Int) {
        activity.directionalPager.currentItem = page
    }
}
