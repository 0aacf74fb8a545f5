/*
 * Stand-in for the React push SDK's sync listener (no published library holds it).
 */
package com.garena.reactpush.v0;

public interface SyncListener {
    void onStart();

    void onError(Exception e);

    void onResult(boolean hasUpdate);
}
