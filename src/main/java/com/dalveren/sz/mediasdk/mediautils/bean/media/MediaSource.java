package com.dalveren.sz.mediasdk.mediautils.bean.media;

/**
 * One media the player plays, by its url.
 */
public class MediaSource {

    public String url;
}
