package com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts;

import android.graphics.Bitmap;

/**
 * Receives the picture cut from the live camera, or null with code -1 and why.
 */
public interface TakePictureCallback {
    void takePictureResult(Bitmap bitmap, TakePictureResult result);

    class TakePictureResult {
        public int code;
        public String message;
    }
}
