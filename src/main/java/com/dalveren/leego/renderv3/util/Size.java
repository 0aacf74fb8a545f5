/*
 * Holds a width and height as public int fields, readable directly or through the getters; the
 * no-argument constructor leaves both at zero.
 */
package com.dalveren.leego.renderv3.util;

/**
 * A width and height in pixels.
 */
public class Size {

    public int mWidth;

    public int mHeight;

    public Size() {
    }

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
