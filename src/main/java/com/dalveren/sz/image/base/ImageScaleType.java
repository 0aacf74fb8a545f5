package com.dalveren.sz.image.base;

/** How an image fills its target. */
public enum ImageScaleType {
    CENTER_CROP, FIT_CENTER
}
