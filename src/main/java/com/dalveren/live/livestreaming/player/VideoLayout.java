/*
 * Hosts a live video player and hands out one view holder per player type, sharing that holder
 * with a replay activity when one is found in the context chain. getOrCreateHolder reuses
 * currentHolder while its player type matches and otherwise builds a new VideoViewHolder, which
 * switchPlayer then adds to the anchor. VideoViewHolder lazily builds an MmcVideoView or a
 * BasicPlayerView. For a surface-type-4 MmcVideoView it also adds a tagged full-size cover child
 * that setCoverDrawable later fills.
 */
package com.dalveren.live.livestreaming.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.live.livestreaming.audience.activity.LiveStreamingReplayActivity;
import com.dalveren.live.livestreaming.common.view.player.LiveVideoContainer;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.utils.LiveContextWrapper;
import com.dalveren.shopeexlog.config.XLogger;
import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.video_player.view.BasicPlayerView;
import com.dalveren.video_player.view.MmcVideoView;

public class VideoLayout extends LiveVideoContainer {
    public static final int DEFAULT_LIVE_TYPE;

    static {
        DEFAULT_LIVE_TYPE = 0;
    }

    public PlayerViewHolder currentHolder;
    public boolean noPauseWhenDetached = false;

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Set after the super constructor, so the container starts with live type 1 rather than
        // DEFAULT_LIVE_TYPE (0).
        this.setLiveType(1);
    }

    public final View getVideoView(PlayerType playerType) {
        // For MMCRTC the layout itself serves as the video view and no holder is made. Other types
        // go through getOrCreateHolder with isReplay false, though a replay activity in the
        // context still forces replay mode.
        if (playerType == PlayerType.MMCRTC) {
            return this;
        } else {
            PlayerViewHolder holder = getOrCreateHolder(playerType, false);
            return holder.getView(getContext());
        }
    }

    public final PlayerViewHolder getOrCreateHolder(PlayerType playerType, boolean isReplay) {
        Activity topActivity = ListUtils.findActivity(this.getContext());
        LiveStreamingReplayActivity replayActivity = null;
        // Inside the replay screen, that activity's stored player first replaces currentHolder, so
        // both share one holder, and isReplay becomes true whatever the caller passed.
        if (topActivity instanceof LiveStreamingReplayActivity) {
            isReplay = true;
            replayActivity = (LiveStreamingReplayActivity) topActivity;
            this.currentHolder = replayActivity.player;
        }
        // Reuse needs an exact type match: an MMC holder asked for MMC comes back as is, while
        // asked for MMCRTC it is dropped and a new one is built.
        if (this.currentHolder != null && this.currentHolder.getPlayerType() == playerType) {
            return this.currentHolder;
        } else {
            this.currentHolder = null;
            this.currentHolder = new VideoViewHolder(this.getContext(), playerType, isReplay);
            // Writes the new holder back so the replay activity returns the same instance on its
            // next lookup.
            if (replayActivity != null) {
                replayActivity.player = this.currentHolder;
            }
            return this.currentHolder;
        }
    }

    public final void switchPlayer(PlayerType playerType, boolean isAudience) {
        // MMCRTC has no separate view (see getVideoView), so nothing is added to the anchor for
        // it.
        if (playerType != PlayerType.MMCRTC) {
            this.currentHolder = getOrCreateHolder(playerType, isAudience);
            this.addToAnchor(this.currentHolder.view);
        }
    }

    /**
     * Hands the current holder's view to removeFromAnchor with true; does nothing while no holder
     * is set.
     */
    public final void attachCurrentView() {
        if (this.currentHolder != null) {
            this.removeFromAnchor(this.currentHolder.view, true);
        }
    }

    public void setNoNeedPauseWhenDetachedFromWindow(boolean isNoNeedPauseWhenDetachedFromWindow) {
        this.noPauseWhenDetached = isNoNeedPauseWhenDetachedFromWindow;
    }

    /**
     * Bypasses the type check in getOrCreateHolder; the next call there keeps this holder only if
     * its type matches.
     */
    public void setViewHolder(PlayerViewHolder holder) {
        this.currentHolder = holder;
    }

    /**
     * True only for an MmcVideoView in surface type 4, the mode getView requests when re-codec is
     * on. Null gives false.
     */
    public static boolean isMmcView(View v) {
        if (v == null) {
            return false;
        }
        if (v instanceof MmcVideoView) {
            MmcVideoView view = (MmcVideoView) v;
            return view.surfaceType == 4;
        }
        return false;
    }

    public static class VideoViewHolder extends PlayerViewHolder<View> {
        public VideoViewHolder(Context context, PlayerType playerType, boolean isAudience) {
            super(context, playerType, isAudience);
        }

        @Override
        public final View getView(Context context) {
            // Locking the holder means concurrent first calls build a single view. Later calls
            // return the cached view and ignore the context argument.
            synchronized(this) {
                if (this.view == null) {
                    LiveContextWrapper ctx = new LiveContextWrapper(context);
                    // Re-codec is never used for audience holders. For example, isAudience false
                    // with the test flag on gives an MmcVideoView with surface type 4.
                    boolean isSupportMediaReCodec = !this.isAudience && AbTestConfig.isSupportMediaReCodec();
                    PlayerType type = this.playerType;

                    XLogger.log("ShopeeVideoViewManager", "getVideoView " + type);
                    switch (type) {
                        case MMC:
                            if (isSupportMediaReCodec) {
                                view = new MmcVideoView(ctx, null, 4);
                            } else {
                                view = new MmcVideoView(ctx, null);
                            }
                            break;
                        case MMCRTC:
                        // MMCRTC and every other type get a BasicPlayerView.
                        default:
                            view = new BasicPlayerView(ctx);
                    }
                    if (VideoLayout.isMmcView(view)) {
                        // Full-size child tagged so that setCoverDrawable can find it later. It is
                        // only added in surface type 4.
                        View mask = new View(view.getContext());
                        mask.setTag("mmc surface cover");
                        ((MmcVideoView) view).addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
            return view;
        }

        @Override
        public PlayerType getPlayerType() {
            return playerType;
        }
    }

    /**
     * Does nothing when v has no descendant with the cover tag, e.g. a BasicPlayerView or a plain
     * MmcVideoView from getView. Each call resets alpha to 1 and shows the mask again.
     */
    public static void setCoverDrawable(View v, Drawable coverDrawable) {
        View mask = v.findViewWithTag("mmc surface cover");
        if (mask == null) return;
        mask.setAlpha(1);
        mask.setBackground(coverDrawable);
        mask.setVisibility(View.VISIBLE);
    }
}
