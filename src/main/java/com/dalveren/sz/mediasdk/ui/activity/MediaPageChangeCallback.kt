package com.dalveren.sz.mediasdk.ui.activity

import androidx.viewpager2.widget.ViewPager2

/**
 * The take page's pager turned: the page type follows it (0 the camera, 1 the album; an album-only
 * page is always 1) and the album is told it shows.
 */
class MediaPageChangeCallback(private val activity: SSZMediaActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val albumOnly = activity.mGlobalConfig?.generalConfig?.integrationType == 2
        activity.pageType = if (albumOnly) 1 else position
        if (activity.pageType == 1) {
            activity.mediaFragment?.onLibraryShow(false)
        }
    }
}
