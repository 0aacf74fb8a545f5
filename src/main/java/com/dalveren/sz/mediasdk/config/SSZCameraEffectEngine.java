/*
 * Source-only annotation holding int codes for the beauty effect engine, ST or MMC.
 */
package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SSZCameraEffectEngine {
    /**
     * 使用ST美颜
     */
    int EFFECT_ENGINE_ST = 1;
    /**
     * 使用MMC美颜
     */
    int EFFECT_ENGINE_MMC = 2;
}
