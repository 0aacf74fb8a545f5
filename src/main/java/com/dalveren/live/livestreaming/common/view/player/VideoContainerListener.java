package com.dalveren.live.livestreaming.common.view.player;

import android.view.View;

/** What a co-stream tells the container its player views sit in. */
public interface VideoContainerListener {
    /** A guest's player view joins the stream. */
    void onViewAdded(View view, long coStreamCallType);

    void onViewRemoved(View view, int coStreamState);

    /** The stream of the given co-stream type plays (0: the host's own). */
    void onVideoPlayed(long coStreamingType);

    /** The guest's video is to close. */
    void onCloseRequested();
}
