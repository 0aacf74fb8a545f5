package com.dalveren.sz.mediaeffect.pub.callback;

/**
 * Progress of loading a media-effect resource (the effect library and its models).
 */
public interface LoadCallback {
    void onResourceLoadReady();

    void onResourceLoadStart();

    void onResourceLoadFailed(int code);

    void onResourceLoadSuccess();
}
