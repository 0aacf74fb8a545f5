/*
 * Single-method callback that receives a boolean state value.
 */
package com.dalveren.sz.mediasdk.broadcast;

public interface BroadcastListener {
    void onStateChanged(boolean state);
}
