package com.dalveren.live.livestreaming.audience.flexbox;

import android.view.View;

/** A view that the room's box of cards lays out: its height, a reset and a new layout size. */
public interface FlexBoxItem {
    int getItemHeight(View view);

    void onReset();

    void onLayoutUpdate(int height, int width);
}
