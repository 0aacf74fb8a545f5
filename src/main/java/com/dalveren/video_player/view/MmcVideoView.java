package com.dalveren.video_player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velviria.player.IMMCAVPlayerView;

/**
 * The view an MMC player draws its video into; controller is the player playing into it (null
 * until one is attached). surfaceType 4 asks for a SurfaceView surface, 0 for the player's default.
 */
public class MmcVideoView extends FrameLayout {
    public final int surfaceType;
    public IMMCAVPlayerView controller;

    public MmcVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MmcVideoView(Context context, AttributeSet attrs, int surfaceType) {
        super(context, attrs);
        this.surfaceType = surfaceType;
    }
}
