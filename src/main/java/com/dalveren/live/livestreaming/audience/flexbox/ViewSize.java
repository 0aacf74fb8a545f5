package com.dalveren.live.livestreaming.audience.flexbox;

/** A view's width and height in pixels. */
public class ViewSize {
    public int width;
    public int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
