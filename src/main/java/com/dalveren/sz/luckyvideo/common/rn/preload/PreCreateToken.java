/*
 * Lists three pre-create tokens: boot, animation and bubble.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload;

import androidx.annotation.Keep;

@Keep
public enum PreCreateToken {
    boot, animation, bubble;
}
