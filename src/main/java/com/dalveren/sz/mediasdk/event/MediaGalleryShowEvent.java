package com.dalveren.sz.mediasdk.event;

/**
 * The gallery strip of the source was shown or hidden.
 */
public class MediaGalleryShowEvent {
    public final int source;
    public final boolean show;

    public MediaGalleryShowEvent(int source, boolean show) {
        this.source = source;
        this.show = show;
    }
}
