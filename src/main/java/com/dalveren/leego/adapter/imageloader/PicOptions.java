package com.dalveren.leego.adapter.imageloader;

/**
 * How the host's image loader loads one picture of a page: its id, business, url suffix, size and
 * blur.
 */
public class PicOptions {

    public String imageId;

    public int bizId;

    public String suffix;

    public boolean capInsetsAble;

    public boolean isDDItemCard;

    /**
     * 0 when no size is asked for.
     */
    public int width;

    public int height;

    /**
     * 0 when the picture is not blurred.
     */
    public float blur;

    public void setWH(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }
}
