/*
 * A video view that reports its surface type from its view id and maps resize modes onto render
 * modes. It tracks its own visibility and its window's, and runs an optional callback after
 * detaching from the window. isVisible is true only while both tracked visibilities are VISIBLE.
 */
package com.dalveren.sz.mmsplayer.player.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.h0;
import com.dalveren.br.R;
import com.dalveren.sz.mmsplayer.player.common.PlayerViewInterface;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.dalveren.video_player.view.MmcVideoView;

public class VodPlayerView extends MmcVideoView implements PlayerViewInterface {

    public SurfaceCallback detachedFromWindowCallback;
    /**
     * Both flags start false and change only in the visibility callbacks, so isVisible stays false
     * until both have reported VISIBLE.
     */
    public boolean viewVisible = false;
    public boolean windowVisible = false;


    public VodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public final void setVisibilityForSurface(final int visibility, String type) {
        // Visibility is applied only when the given type matches this view's surface type,
        // compared case-insensitively.
        if (getSurfaceType().equalsIgnoreCase(type)) {
            setVisibility(visibility);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.info("VodPlayerView", "onAttachedToWindow, this = " + hashCode());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The callback runs after the superclass has handled the detach. It stays set for later
        // detaches until replaced.
        if (detachedFromWindowCallback != null) {
            ((h0) detachedFromWindowCallback).f();
        }
        LogUtil.info("VodPlayerView", "onDetachedFromWindow, this = " + hashCode());
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        viewVisible = visibility == VISIBLE;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
    }

    @Override
    public void setResizeMode(int resizeMode) {
        // Resize mode 0 becomes render mode 1, modes 3 and 4 both become 0, and any other value
        // passes through, e.g. 2 stays 2.
        switch (resizeMode) {
            case 0:
                setRenderMode(1);
                break;
            case 3:
                setRenderMode(0);
                break;
            case 4:
                setRenderMode(0);
                break;
            default:
                setRenderMode(resizeMode);
                break;
        }
    }


    @Override
    public String getSurfaceType() {
        // Only a view with the rn_vod_player_view_with_surface id reports surface_view; any other
        // id reports texture_view.
        return getId() == R.id.rn_vod_player_view_with_surface ? "surface_view" : "texture_view";
    }

    @Override
    public final boolean isVisible() {
        return viewVisible && windowVisible;
    }

    @Override
    public void setDetachedFromWindowCallback(SurfaceCallback callback) {
        detachedFromWindowCallback = callback;
    }
}
