package com.dalveren.sz.mediaeffect.beauty;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the beauty items that came into sight once SSZMmcBeautyView's list stops scrolling.
 */
public class MmcBeautyScrollListener extends RecyclerView.OnScrollListener {
    private final SSZMmcBeautyView view;

    public MmcBeautyScrollListener(SSZMmcBeautyView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            view.reportExposure();
        }
    }
}
