package com.dalveren.video_player.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a player other than MMC draws its video into. */
public class BasicPlayerView extends FrameLayout {
    public BasicPlayerView(Context context) {
        super(context);
    }
}
