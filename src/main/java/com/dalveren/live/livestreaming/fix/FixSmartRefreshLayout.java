package com.dalveren.live.livestreaming.fix;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The live panels' SmartRefreshLayout: as with {@link FixRecyclerView}, a Throwable from the base onLayout is caught
 * and dropped.
 */
public class FixSmartRefreshLayout extends SmartRefreshLayout {

    public FixSmartRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            //   ignore
        }
    }
}
