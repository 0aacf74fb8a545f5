/*
 * Keeps one guest player view as the bottom child, under the loading label and the top-end close
 * button. addPlayerView detaches the view from any parent, removes the previous player view if it
 * is still here, and inserts the new one at index 0 to fill the container. removePlayerView
 * detaches a view only if this container holds it, and forgets it if it was the current one.
 */
package com.dalveren.live.livestreaming.common.view.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveren.br.R;

/** The co-streaming guest's place in a live video container: the guest's player view and its close button. */
public class AudienceVideoContainer extends FrameLayout {
    public View playerView;
    public int liveType;
    private final WrapLoadingView wrapLoadingView;
    private final TextView audienceVideoClose;

    public AudienceVideoContainer(Context context) {
        super(context);
        wrapLoadingView = new WrapLoadingView(context);
        wrapLoadingView.setVisibility(GONE);
        addView(wrapLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        audienceVideoClose = new TextView(context);
        audienceVideoClose.setText(R.string.live_streaming_close);
        addView(audienceVideoClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void addPlayerView(View view) {
        // A view that still has a parent would make addView throw IllegalStateException, so it is
        // detached first. A null view throws here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (playerView != null && playerView != view && playerView.getParent() == this) {
            removeView(playerView);
        }
        playerView = view;
        // Index 0 draws the player beneath the label and close button that the constructor added.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removePlayerView(View view) {
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
        // This is cleared even when the view sat in another parent, so the next add does not try
        // to remove it.
        if (playerView == view) {
            playerView = null;
        }
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setCloseViewVisibility(int visibility) {
        audienceVideoClose.setVisibility(visibility);
    }

    public View getAudienceVideoClose() {
        return audienceVideoClose;
    }

    public WrapLoadingView getWrapLoadingView() {
        return wrapLoadingView;
    }
}
