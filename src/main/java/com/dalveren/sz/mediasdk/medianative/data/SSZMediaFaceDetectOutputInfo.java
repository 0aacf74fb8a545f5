package com.dalveren.sz.mediasdk.medianative.data;

import androidx.annotation.Keep;

/**
 * Output of the native face detector; the native side writes the number of faces found.
 */
@Keep
public class SSZMediaFaceDetectOutputInfo {
    private int faceNum = 0;

    public int getFaceNum() {
        return faceNum;
    }
}
