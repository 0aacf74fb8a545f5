/*
 * Recording callbacks with empty defaults; subclasses override only the events they need.
 */
package com.dalveren.sz.mediacamera.contracts;

public abstract class RecordingCallbacks {

    public void onStart() {
    }

    public void onProgress(int progress) {
    }
}
