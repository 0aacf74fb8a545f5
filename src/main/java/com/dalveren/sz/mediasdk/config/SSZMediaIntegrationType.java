/*
 * Source-retained int codes for which entries the capture flow shows; checkParams resets any value
 * outside 0 to 2 to BOTH.
 */
package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SSZMediaIntegrationType {
    //相机相册都显示
    int BOTH = 0;
    //只显示相机
    int CAMERA = 1;
    //只显示相册
    int ALBUM = 2;
}
