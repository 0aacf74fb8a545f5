/*
 * Source-only annotation with int codes for photo and video camera tool modes.
 */
package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SSZCameraToolsSupportMode {
    int PHOTO = 1;
    int VIDEO = 2;
}
