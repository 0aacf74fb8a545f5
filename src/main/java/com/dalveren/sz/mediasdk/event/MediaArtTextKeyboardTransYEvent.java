package com.dalveren.sz.mediasdk.event;

import androidx.annotation.Keep;

/**
 * Whether the art-text keyboard shows, and how far the video moves up for it.
 */
@Keep
public class MediaArtTextKeyboardTransYEvent {
    private boolean show;
    private int transHeight;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getTransHeight() {
        return transHeight;
    }

    public void setTransHeight(int transHeight) {
        this.transHeight = transHeight;
    }
}
