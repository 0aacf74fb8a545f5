/*
 * Source-only annotation grouping the int codes used to mark camera facing, with 1 meaning front.
 */
package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SSZCameraFacingMode {
    /**
     * 未知
     */
    int CAMERA_FACING_UNKNOWN = 0;
    /**
     * 后置
     */
    int CAMERA_FACING_BACK = 0;
    /**
     * 前置
     */
    int CAMERA_FACING_FRONT = 1;
}
