/*
 * Immutable snapshot of one video's playback state that is passed to StatusListener callbacks.
 * PlayingControllerHandler reads loop on completion to decide whether to emit event 11. toString
 * prints all six fields.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

public class VideoInfo {

    public final String url;
    public final boolean mute;
    /**
     * When true, completion emits an event only if the video sets sendVideoEndEveryTime.
     */
    public final boolean loop;
    public final String operation;
    public final long position;
    public final long duration;

    public VideoInfo(String url, boolean isMute, boolean isLoop, String operation, long position, long duration) {
        this.url = url;
        this.mute = isMute;
        this.loop = isLoop;
        this.operation = operation;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "url='" + url + '\'' +
                ", mute=" + mute +
                ", loop=" + loop +
                ", operation='" + operation + '\'' +
                ", position=" + position +
                ", duration=" + duration +
                '}';
    }
}
