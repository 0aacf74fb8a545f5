package com.dalveren.szpushwrapper;

import android.graphics.Bitmap;

/** Receives a picture taken from the push preview, or its error. */
public interface ILivePusherScreenshotCallback {
    void onTakePictureResult(Bitmap bitmap, int errorCode, String errorMsg);
}
