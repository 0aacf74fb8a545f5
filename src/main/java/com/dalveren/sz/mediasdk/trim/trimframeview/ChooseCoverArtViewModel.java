package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The frame strip's layout: a horizontal row that does not scroll while a handle is dragged. */
final class ChooseCoverArtViewModel extends LinearLayoutManager {
    private final MediaTrimFrameView frameView;

    ChooseCoverArtViewModel(MediaTrimFrameView frameView, Context context) {
        super(context, HORIZONTAL, false);
        this.frameView = frameView;
    }

    @Override
    public boolean canScrollHorizontally() {
        return !frameView.isDragging() && super.canScrollHorizontally();
    }
}
