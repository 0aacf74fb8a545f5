package com.dalveren.sz.mediasdk.makeup.callback;

/**
 * Who the make-up panel tells that the live camera's first frame is there (make-ups can be put on
 * from then on).
 */
public interface MakeUpCallback {
    void onFirstFrameAvailable();
}
