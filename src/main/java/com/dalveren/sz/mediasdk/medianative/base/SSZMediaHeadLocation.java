package com.dalveren.sz.mediasdk.medianative.base;

import androidx.annotation.Keep;

/**
 * Where the native segmentation found its subject; written by the native side.
 */
@Keep
public class SSZMediaHeadLocation {
}
