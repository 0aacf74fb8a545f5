/*
 * Passes each player time tick to the trim view's frame strip and to the page's action listener.
 * When a tick reaches the chosen right edge, playback jumps back to the left edge. It also answers
 * whether the strip is moving, either by scrolling or because a handle is dragged.
 */
package com.dalveren.sz.mediasdk.trim;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.player.component.PlayerControlEvent;

/**
 * The player's position moves the strip's play line; past the chosen right edge the player goes
 * back to the left edge, so only the kept span plays.
 */
public final class TrimPlayerControlListener implements PlayerControlEvent.PlayerControlEventListener {
    private final SSZMediaTrimView trimView;

    public TrimPlayerControlListener(SSZMediaTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void onPlayerTimeChange(PlayerControlEvent view, long time) {
        MediaTrimFrameView frameView = trimView.frameView;
        if (frameView == null) {
            return;
        }
        // A right time of 0 or less counts as unset, so no loop happens. With left 2000 and right
        // 5000, a tick at 5000 seeks to 2000. The loop also needs a player.
        if (frameView.getChooseRightTime() > 0 && time >= frameView.getChooseRightTime() && trimView.player != null) {
            trimView.player.seekTo(frameView.getChooseLeftTime(), true);
            // The left time is reported instead of the tick, so the line and the listener never
            // show the overshoot past the right edge.
            time = frameView.getChooseLeftTime();
        }
        frameView.setPlayPos(time, false);
        if (trimView.trimViewAction != null) {
            trimView.trimViewAction.onVideoChange((int) time);
        }
    }

    @Override
    public boolean isFrameViewScrollable() {
        MediaTrimFrameView frameView = trimView.frameView;
        // True while the strip is not idle (flinging or settling) or a handle is dragged; false
        // when there is no frame view.
        return frameView != null && (frameView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || frameView.isDragging());
    }
}
