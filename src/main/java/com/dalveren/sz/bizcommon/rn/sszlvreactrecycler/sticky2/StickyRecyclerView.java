package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky.StickyParallaxHeaderView;
import com.facebook.react.uimanager.PixelUtil;

/**
 * The sticky list's layout: the list fills it and the header is pinned to its top, below the
 * page's action bar.
 */
public class StickyRecyclerView extends FrameLayout implements StickyParallaxHeaderView.OnStickyParallaxProgressListener {
    public StickyParallaxHeaderView stickyHeaderView;
    public View contentView;
    /** The header's distance from the top in px: the action bar's height. */
    public int headerTopMargin;

    public StickyRecyclerView(Context context) {
        super(context);
    }

    /** The action bar's height in dp. */
    public void setActionBarHeight(int height) {
        headerTopMargin = (int) PixelUtil.toPixelFromDIP(height);
    }

    /** Keeps the header drawn over the list. */
    public void updateStickyLayout() {
        if (stickyHeaderView instanceof View) {
            bringChildToFront((View) stickyHeaderView);
        }
    }
}
