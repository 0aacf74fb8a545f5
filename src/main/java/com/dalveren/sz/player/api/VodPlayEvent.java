package com.dalveren.sz.player.api;

import android.view.View;

import com.velviria.player.datasource.MMCPlayerIODataSource;

/**
 * A VOD player's core, as the VOD player drives it; it is also the source its play events name.
 * Positions and durations are in seconds.
 */
public interface VodPlayEvent {
    void enableHardwareDecode(boolean enable);

    float getDuration();

    float getCurrentPosition();

    void play();

    /** Frees the core; it plays no more. */
    void destroy();

    /** Stops and forgets the media; a new data source can be set. */
    void reset();

    void seekTo(float position);

    void setDataSource(String path, boolean useMMCDownloader, String abTest);

    /** Plays the url of the given IO source. */
    void setIODataSource(MMCPlayerIODataSource dataSource);

    /** The view the video is drawn into. */
    void setPlayerView(View playerView);
}
