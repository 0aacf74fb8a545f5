package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;

/**
 * The full-screen room's cube pager, the second tab of its {@link DoubleColumnFeedContainer}: ready once
 * it has its pages (its callback is told), showing while its tab is selected.
 */
public class FullScreenCubePager extends CubePager implements CubePageView {
    public boolean ready;
    public boolean showing;
    public StreamingMode streamingMode = StreamingMode.IN_HOMEPAGE;
    public DoubleColumnCubePagerCallback doubleColumnCallback;

    public FullScreenCubePager(Context context) {
        super(context, null);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setDoubleColumnCubePagerCallBack(DoubleColumnCubePagerCallback callback) {
        doubleColumnCallback = callback;
        if (ready && callback != null) {
            callback.onCubePagerReady();
        }
    }

    @Override
    public void createAdapter(FragmentManager fragmentManager, PageScrollController pageState) {
        super.createAdapter(fragmentManager, pageState);
        ready = true;
        if (doubleColumnCallback != null) {
            doubleColumnCallback.onCubePagerReady();
        }
    }
}
