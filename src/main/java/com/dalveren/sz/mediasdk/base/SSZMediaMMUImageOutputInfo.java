/*
 * Mutable holder for an image output's format, width, height, stride, size, orientation and a data
 * string. It offers two checks a caller can run before using the values. Fields start at zero or
 * null and change only through the setters.
 */
package com.dalveren.sz.mediasdk.base;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SSZMediaMMUImageOutputInfo {

    private int format;
    private int width;
    private int height;
    private int stride;
    private int size;
    private String data;
    private int orientation;

    public String getData() {
        return this.data;
    }

    public int getFormat() {
        return this.format;
    }

    public int getHeight() {
        return this.height;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getSize() {
        return this.size;
    }

    public int getStride() {
        return this.stride;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Returns false when data is null, empty or exactly "0". Any other string, even one made only
     * of spaces, counts as valid.
     */
    public boolean isDataValid() {
        if (!TextUtils.isEmpty(this.data) && !"0".equals(this.data)) {
            return true;
        }
        return false;
    }

    /**
     * Needs both dimensions to be positive, so a width of 1280 with a height of 0 fails. Format,
     * stride, size and data are not checked here.
     */
    public boolean isValid() {
        if (getWidth() > 0 && getHeight() > 0) {
            return true;
        }
        return false;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
