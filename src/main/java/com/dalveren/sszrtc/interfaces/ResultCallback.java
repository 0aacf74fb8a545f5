package com.dalveren.sszrtc.interfaces;

/** The answer of an asynchronous engine call. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable t);
}
