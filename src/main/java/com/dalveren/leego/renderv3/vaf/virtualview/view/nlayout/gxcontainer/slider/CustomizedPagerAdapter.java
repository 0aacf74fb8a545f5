package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import androidx.viewpager.widget.PagerAdapter;

/** The adapter of a {@link CustomizedViewPager}. */
public abstract class CustomizedPagerAdapter extends PagerAdapter {
}
