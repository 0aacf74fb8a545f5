/*
 * Annotation holding int codes 0 to 2 that choose which gallery mode opens.
 */
package com.dalveren.sz.mediasdk.config;

public @interface SSZMediaGalleryType {
    /**
     * 普通选择相册
     */
    int NORMAL_GALLERY = 0;

    /**
     * SSZ模板
     */
    int TEMPLATE_GALLERY = 1;

    /**
     * SSZ模板一键成片
     */
    int TEMPLATE_ONE_CLIP_GALLERY = 2;
}
