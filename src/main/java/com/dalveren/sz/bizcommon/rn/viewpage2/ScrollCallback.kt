package com.dalveren.sz.bizcommon.rn.viewpage2

/** Moves the pages shown by the pager's page transformer as the pager scrolls. */
class ScrollCallback(private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pager.transformPages()
    }
}
