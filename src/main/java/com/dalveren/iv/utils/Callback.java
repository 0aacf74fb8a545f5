package com.dalveren.iv.utils;

/** Outcome of a call run by IvUtils.enqueue. */
public interface Callback<T> {
    void onComplete(T result);

    void onException(Exception e);
}
