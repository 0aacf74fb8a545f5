/*
 * Source-retained annotation grouping int codes 0 to 2 for how media is fitted to its frame.
 */
package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SSZMediaFillModeType {
    int STRETCH = 0;
    int PRESERVE_ASPECT_RATIO = 1;
    int PRESERVE_ASPECT_RATIO_AND_FILL = 2;
}
