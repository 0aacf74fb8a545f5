/*
 * A SurfaceView render view that measures itself through ReleasableVideoView.measure from the last
 * video size and render mode. Changing either value calls requestLayout, so that measure runs
 * again.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.p;

/**
 * A render view of the cloud video view on a SurfaceView (see ReleasableVideoView).
 */
public class SurfaceRenderView extends SurfaceView implements ReleasableVideoView {
    private p player;
    private int renderMode;
    private int videoWidth;
    private int videoHeight;

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayer(p player) {
        this.player = player;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        requestLayout();
    }

    @Override
    public void setRenderRotation(int renderRotation) {
        setRotation(renderRotation);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int rotation) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // The reported degrees become the view's own rotation, replacing any earlier one.
        setRenderRotation(rotation);
        requestLayout();
    }

    @Override
    public void release() {
        // Only the player reference is dropped; the stored size and mode stay.
        player = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no video size yet, or mode 0, the spec sizes are used as they are.
        int[] size = ReleasableVideoView.measure(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, renderMode);
        setMeasuredDimension(size[0], size[1]);
    }
}
