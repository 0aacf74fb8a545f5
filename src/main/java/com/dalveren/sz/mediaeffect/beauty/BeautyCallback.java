package com.dalveren.sz.mediaeffect.beauty;

/**
 * @Description: BeautyCallback
 */
public interface BeautyCallback {
}
