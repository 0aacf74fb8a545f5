package com.dalveren.live.livestreaming.audience.view.viewpager

import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalveren.live.livestreaming.common.view.pullrefresh.RefreshHeaderView

/** Lays the pull-to-refresh header at the top of a refresh container, hidden above it until pulled; the header. */
fun wrapRefreshView(container: RefreshViewPagerContainer): RefreshHeaderView {
    val header = RefreshHeaderView(container.context)
    container.addView(header, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, container.refreshOffset))
    header.translationY = -container.refreshOffset.toFloat()
    return header
}
