package com.dalveren.video_player.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.p;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The playback controls over a cloud video view, inflated from a layout: shown on demand, hidden
 * again after showTimeoutMs (0 or less: kept), telling its visibility listeners when it hides.
 */
public class PlaybackControlView extends FrameLayout {
    public final List<ControlVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    private final Runnable hideAction = this::hide;
    private p player;
    private int showTimeoutMs = 5000;

    public PlaybackControlView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            for (ControlVisibilityListener listener : visibilityListeners) {
                listener.onVisibilityChange();
            }
        }
    }

    public void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void setPlayer(p player) {
        this.player = player;
        updateAll();
    }

    /** The controls take the player's state: usable only with a player. */
    public void updateAll() {
        setEnabled(player != null);
    }

    public void requestPlayPauseFocus() {
        requestFocus();
    }

    /** The player takes no transport commands from here, so no media key is the controls'. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        return false;
    }

    public interface ControlVisibilityListener {
        void onVisibilityChange();
    }
}
