package com.dalveren.sz.mediasdk.mediautils.bean.media;

/**
 * One media the player plays, by its url.
 */
public class MediaSource {

    public String url;
    /** The time (s) of the frame shown as the media's cover. */
    public float coverTime;
    /** Where (ms) the play starts. */
    public long startPosition;
    /** "video" or "image". */
    public String mediaType;

    public MediaSource() {
    }

    public MediaSource(String url) {
        this.url = url;
    }

    public MediaSource(String url, float coverTime) {
        this.url = url;
        this.coverTime = coverTime;
    }
}
