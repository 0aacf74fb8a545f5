package com.dalveren.sz.bizcommon.rn.viewpage2

/** Keeps the pager's current item at the page selected, whether by the user or the program. */
class StateChangeCallback(private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        pager.currentItem = position
    }
}
