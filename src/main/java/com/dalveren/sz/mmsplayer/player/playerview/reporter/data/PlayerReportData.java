/*
 * Holds one snapshot of a media's report values, each set once by the constructor and never
 * changed, with toString giving a one-line form for logs.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

/** The media info a player reports: its url, mime type, size, frame rate, bitrates and duration (ms). */
public class PlayerReportData {
    public final String url;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int fps;
    public final int audioBitrate;
    public final int videoBitrate;
    public final int durationMs;

    public PlayerReportData(String url, String mimeType, int width, int height, int fps, int audioBitrate,
                            int videoBitrate, int durationMs) {
        this.url = url;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        // Size prints as width x height, for example 1280x720, and the bitrate labels are
        // shortened; VodPlayerAdapter's default media-info runnable logs this string.
        return "PlayerReportData{url=" + url + ", mimeType=" + mimeType + ", " + width + "x" + height + ", fps=" + fps
                + ", abitrate=" + audioBitrate + ", vbitrate=" + videoBitrate + ", duration=" + durationMs + "}";
    }
}
