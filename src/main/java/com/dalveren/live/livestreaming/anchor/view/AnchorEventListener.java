package com.dalveren.live.livestreaming.anchor.view;

/** Hears the streamer's page's events: a config message (JSON) that a page opened from it sends back. */
public interface AnchorEventListener {
    void onConfigReceived(String jsonConfig);
}
