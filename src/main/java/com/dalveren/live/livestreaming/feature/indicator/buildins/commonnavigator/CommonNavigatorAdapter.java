package com.dalveren.live.livestreaming.feature.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;

/** The titles an indicator's navigator shows: how many, and each one's view. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
