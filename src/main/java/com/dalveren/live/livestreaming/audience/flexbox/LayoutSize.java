package com.dalveren.live.livestreaming.audience.flexbox;

/** A box's layout width and height (pixels, or a layout params constant). */
public class LayoutSize {
    public int width;
    public int height;

    public LayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
