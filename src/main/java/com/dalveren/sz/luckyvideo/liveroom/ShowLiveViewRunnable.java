package com.dalveren.sz.luckyvideo.liveroom;

/** Shows a live room's stream, posted when the page makes the room visible. */
public class ShowLiveViewRunnable implements Runnable {
    private final LiveStreamRoomView view;
    /** The show's attempt, as the poster counts it; only kept. */
    private final int attempt;

    public ShowLiveViewRunnable(LiveStreamRoomView view, int attempt) {
        this.view = view;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        view.showLiveView();
    }
}
