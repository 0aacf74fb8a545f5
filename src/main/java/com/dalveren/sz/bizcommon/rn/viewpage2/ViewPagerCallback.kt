package com.dalveren.sz.bizcommon.rn.viewpage2

import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.ReactContext

/** A feature's hook into the pagers it is named for: told when one is made and of its page changes. */
interface ViewPagerCallback {
    fun onCreateView(context: ReactContext, viewPager: ViewPager2) {}

    fun onPageScrollStateChanged(state: Int, recyclerView: RecyclerView?) {}

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int, recyclerView: RecyclerView?) {}

    fun onPageSelected(position: Int, recyclerView: RecyclerView?) {}
}
