package com.dalveren.live.livestreaming.common.view.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The main place in a live video container: it holds the player view of the stream that fills the
 * container, its loading label and, outside the float window, the icon that turns a landscape video.
 */
public class AnchorVideoContainer extends FrameLayout {
    private View playerView;
    public int liveType;
    public boolean floatMode;
    private final WrapLoadingView wrapLoadingView;
    private final View portraitToLandscapeIcon;

    public AnchorVideoContainer(Context context) {
        super(context);
        wrapLoadingView = new WrapLoadingView(context);
        wrapLoadingView.setVisibility(GONE);
        addView(wrapLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        portraitToLandscapeIcon = new View(context);
        portraitToLandscapeIcon.setBackgroundColor(Color.WHITE);
        portraitToLandscapeIcon.setVisibility(GONE);
        addView(portraitToLandscapeIcon, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** The player view goes under the label and icon, in place of the one shown before. */
    public void addPlayerView(View view, long coStreamingType, int index) {
        if (view == null) {
            return;
        }
        if (playerView != null && playerView != view) {
            removeView(playerView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        playerView = view;
        addView(view, index < 0 ? 0 : index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removePlayerView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() == this) {
            removeView(view);
        }
        if (playerView == view) {
            playerView = null;
        }
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public void setPortraitToLandscapeIconVisibility(int visibility) {
        portraitToLandscapeIcon.setVisibility(floatMode ? GONE : visibility);
    }

    public WrapLoadingView getWrapLoadingView() {
        return wrapLoadingView;
    }
}
