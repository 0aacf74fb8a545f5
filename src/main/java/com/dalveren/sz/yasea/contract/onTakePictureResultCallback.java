package com.dalveren.sz.yasea.contract;

import android.graphics.Bitmap;

/** Receives a picture taken from the push preview, or its error code and message. */
public interface onTakePictureResultCallback {
    void onPictureResult(Bitmap bitmap, int errorCode, String errorMsg);
}
