package com.dalveren.sz.mediasdk.media;

/**
 * What the album's preview holds of a media while it is chosen: whether its sound is on.
 */
public class MediaState {
    public boolean soundEnabled = true;
}
