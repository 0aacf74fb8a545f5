package com.dalveren.wrapperview;

import android.view.View;

/** A view that holds a live player's view for the pusher and the co-stream: which view plays, and where the viewer may act. */
public interface ViewWrapper {
    View getPlayerView();

    /** Whether the stream of the given co-stream type takes the viewer's touches. */
    boolean isInteractAt(long coStreamingType);

    /** Whether the streamer's co-stream of the given type is on. */
    boolean isEnabledAt(long coStreamingType);
}
