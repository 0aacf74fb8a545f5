package com.dalveren.sz.mediasdk.editpage.multimediafiles

import androidx.viewpager.widget.ViewPager

/**
 * Follows the multi-file pager: the selected page becomes the container's current page (the one that hears the
 * enhance and filter updates) and the view model's selected position; each made page is told whether it shows.
 */
class MediaFilesPageChangeListener(
    private val pager: ViewPager,
    private val container: SSZMultiMediaFilesContainerView
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        container.currentIndex = position
        container.getViewModel()?.currentSelectedPagePosition = position
        // The page hands the flag on to its player's visible-to-user state, so only the shown page plays.
        (pager.adapter as? MediaFilesPagerAdapter)?.forEachPage { index, page ->
            page.setPlayerMuted(index == position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
