/*
 * An immutable width and height pair; the constructor accepts any int, including zero or negative
 * values.
 */
package com.dalveren.app.manager.image.gallery.utils;

public final class ImageSize
{

    public ImageSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public final int width;
    public final int height;
}
