package com.dalveren.live.livestreaming.audience.fragment;

import com.dalveren.live.livestreaming.base.LiveDialog;
import com.dalveren.live.livestreaming.feature.share.SharePanel;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;

/** A session page the viewer watches. */
public abstract class AudienceSessionFragment extends SessionFragment {
    /** The stream has ended or failed. */
    public static final int STREAM_STATE_ERROR = -1;

    /** What the page's room pieces share: its share panel and its player. */
    public static class RoomContext {
        public final ShareHelper shareHelper = new ShareHelper();
        public PlayerViewHolder player;
    }

    /** The page's share panel, once made. */
    public static class ShareHelper {
        public SharePanel sharePanel;
    }

    /** Whether the session plays now. */
    public static class LiveStatus {
        public boolean playing;

        public boolean isPlaying() {
            return playing;
        }
    }

    /** The page's swipes: locked while a panel takes them. */
    public static class SwipeState {
        public boolean isLocked;
    }

    public static class PageContext {
        public final SwipeState swipeState = new SwipeState();
    }

    public final RoomContext roomContext = new RoomContext();
    public final PageContext pageContext = new PageContext();
    public final LiveStatus liveStatus = new LiveStatus();
    /** The dialog the page shows now, else null. */
    public LiveDialog activeDialog;
    public int streamState;
    public boolean playerReady;
    /** The cart panel shows (whole or over the session). */
    public boolean cartPanelShowing;
    public boolean cartPanelFull;
    /** Why the page's play state last changed. */
    public String playStateSource = "";
    public boolean inPip;
    public boolean returnedFromActivity;

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    public void showCartPanel(boolean full) {
        cartPanelShowing = true;
        cartPanelFull = full;
    }

    /** The room's RN side plays or pauses the session. */
    public void onPlayStateChanged(boolean play, String source) {
        playStateSource = source;
        if (roomContext.player != null) {
            if (play && roomContext.player.playUrl != null) {
                roomContext.player.play(roomContext.player.playUrl);
            } else if (!play) {
                roomContext.player.release();
            }
            liveStatus.playing = roomContext.player.playing;
        }
    }

    public void onReturnFromActivity() {
        returnedFromActivity = true;
    }

    public void onEnterPip() {
        inPip = true;
    }

    public void onExitPip() {
        inPip = false;
    }

    public boolean canSwipeLeft() {
        return !pageContext.swipeState.isLocked;
    }

    public boolean canSwipeRight() {
        return !pageContext.swipeState.isLocked;
    }
}
