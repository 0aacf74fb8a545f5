package com.dalveren.live.livestreaming.anchor.view;

/** A feature of the streamer's bottom bar that the page opens: a panel of the given heights, or a tap. */
public interface EntranceCallback {
    void onShowPanel(int screenHeight, int overlayHeight);

    void onClick();
}
