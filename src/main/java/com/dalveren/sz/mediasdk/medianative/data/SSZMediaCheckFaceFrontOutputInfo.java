package com.dalveren.sz.mediasdk.medianative.data;

import androidx.annotation.Keep;

/**
 * Output of the native frontal-face check; the native side writes its result code.
 */
@Keep
public class SSZMediaCheckFaceFrontOutputInfo {
    private int code = 0;

    public int getCode() {
        return code;
    }
}
