/*
 * Declares one callback, onFrameReady, which takes no arguments and returns nothing.
 */
package com.dalveren.sz.mediacamera.video;

public interface VideoFrameListener {

    void onFrameReady();
}
