package com.dalveren.live.livestreaming.anchor.view;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.feature.costream.CoStreamType;

/** The streamer's page as its bottom bar and panels reach it. */
public interface AnchorViewCallback {
    /** The height the page's top overlay takes, which a panel leaves free. */
    int getOverlayHeight();

    void showCoStreamDialog(CoStreamType type);

    boolean isFrontCamera();

    /** Opens the React page at the path with the parameters. */
    void dispatchRnEvent(String path, JsonObject params);

    /** Readies the page for another page opened over it. */
    void prepareForRoute();
}
