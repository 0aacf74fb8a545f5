package com.dalveren.video_player.view;

import android.view.View;

import com.google.android.exoplayer2.p;

/**
 * A video render view of the cloud video view: it shows its player's video at the video's size and
 * rotation (render mode 0 fills the view, 1 fits the whole video in it), and release frees it.
 */
public interface ReleasableVideoView {
    View getView();

    void setPlayer(p player);

    void setRenderMode(int renderMode);

    void setRenderRotation(int renderRotation);

    void onVideoSizeChanged(int videoWidth, int videoHeight, int rotation);

    void release();

    /**
     * The measured width and height of a render view: the whole space, or in render mode 1 the
     * largest size with the video's aspect ratio that fits in it.
     */
    static int[] measure(int widthMeasureSpec, int heightMeasureSpec, int videoWidth, int videoHeight, int renderMode) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (renderMode == 1 && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[]{width, height};
    }
}
