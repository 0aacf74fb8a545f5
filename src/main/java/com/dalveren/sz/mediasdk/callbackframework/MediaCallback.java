package com.dalveren.sz.mediasdk.callbackframework;

/**
 * A callback that a media page holds for its job; the key tells callbacks of one class apart.
 */
public interface MediaCallback {
    String getKey();
}
