package com.dalveren.video_player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velviria.player.IMMCAVPlayerView;

/**
 * The view an MMC player draws its video into; controller is the player playing into it (null
 * until one is attached). surfaceType 4 asks for a SurfaceView surface, 0 for the player's default.
 * renderMode scales the render views in it (0 fills the view, 1 fits the whole video in it).
 */
public class MmcVideoView extends FrameLayout {
    public final int surfaceType;
    public IMMCAVPlayerView controller;
    public int renderMode;

    public MmcVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MmcVideoView(Context context, AttributeSet attrs, int surfaceType) {
        super(context, attrs);
        this.surfaceType = surfaceType;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ReleasableVideoView) {
                ((ReleasableVideoView) child).setRenderMode(renderMode);
            }
        }
    }
}
