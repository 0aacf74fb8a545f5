package com.dalveren.sz.mediasdk.config;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The ways a media job's pages are tracked; 1 is the default.
 */
@IntDef({SSZMediaTrackType.DEFAULT, SSZMediaTrackType.BUSINESS})
@Retention(RetentionPolicy.SOURCE)
public @interface SSZMediaTrackType {
    int DEFAULT = 1;
    int BUSINESS = 2;
}
