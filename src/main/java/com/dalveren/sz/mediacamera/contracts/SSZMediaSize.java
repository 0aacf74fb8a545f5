package com.dalveren.sz.mediacamera.contracts;

import java.io.Serializable;

/**
 * A width and height in pixels (a camera's preview or output size, a video's original size).
 */
public class SSZMediaSize implements Serializable {
    public int width;
    public int height;

    public SSZMediaSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return width > 0 && height > 0;
    }
}
