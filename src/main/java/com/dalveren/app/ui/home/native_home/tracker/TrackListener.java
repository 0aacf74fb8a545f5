package com.dalveren.app.ui.home.native_home.tracker;

import androidx.recyclerview.widget.RecyclerView;

public interface TrackListener {
    /**
     * on item track
     *
     * @param beginPosition begin position
     * @param endPosition end position
     * @param recyclerView recycler view
     */
    void onTrack(int beginPosition, int endPosition, RecyclerView recyclerView);
}
