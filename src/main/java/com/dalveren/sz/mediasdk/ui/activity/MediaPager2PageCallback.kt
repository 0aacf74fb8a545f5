package com.dalveren.sz.mediasdk.ui.activity

import com.dalveren.sz.mediasdk.ui.fragment.SSZMediaBaseAlbumFragment

/** Turns the take page's pager (ViewPager2) for the album page. */
class MediaPager2PageCallback(activity: SSZMediaActivity) : SSZMediaBaseAlbumFragment.PageCallback {
    private val activity = activity

    override fun scrollTo(page: Int) {
        activity.viewPager2.currentItem = page
    }
}
