package com.dalveren.live.livestreaming.audience.view.viewpager;

/** A cube page that an outer tab pager asks before it takes a horizontal move. */
public interface CubePageView {
  BaseViewPager.SwipeInterceptor getSwipeInterceptor();
}
