/*
 * Int constants marking a sticker model's format version; the annotation exists only in source and
 * tags int fields such as StickerVm.stickerVersion.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface StickerVmVersion {
    int VERSION_V1 = 1;
    int VERSION_V2 = 2;
}
