package com.dalveren.sz.mediasdk.trim.utils;

/** Hears each thumbnail made, with its index. */
public interface ThumbnailCallback<T, I> {
    void onResult(T result, I index);
}
