package com.dalveren.sz.mediasdk.config;

import androidx.annotation.Keep;

/**
 * 相册版本
 *
 */
@Keep
public @interface SSZMediaAlbumVersion {
    // 默认相册
    int DEFAULT = 0;
    // 简洁相册
    int SIMPLIFY = 1;
}
