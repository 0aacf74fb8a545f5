package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax

import android.content.Context
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky.StickyParallaxHeaderView
import com.facebook.react.views.view.ReactViewGroup

/**
 * The parallax header of the sticky list: its height and stop position in px, the speed of its
 * move against the list's, and whether it comes back as soon as the list scrolls up.
 */
class ParallaxHeaderContainerView(context: Context) : ReactViewGroup(context), StickyParallaxHeaderView,
    ParallaxHeaderMarker {
    var headerHeight = 0
    var speedRatio = 1f
    var stopY = 0
    var quickReturn = false
    var progressListener: StickyParallaxHeaderView.OnStickyParallaxProgressListener? = null
        private set

    override fun setOnStickyParallaxProgressListener(listener: StickyParallaxHeaderView.OnStickyParallaxProgressListener?) {
        progressListener = listener
    }
}
