/*
 * Callback type that exposes a string key through getKey.
 */
package com.dalveren.sz.mediasdk.callbackframework;

public interface KeyedCallback {
    String getKey();
}
