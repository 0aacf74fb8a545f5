/*
 * Names three load modes: reload, preloading and rcmd.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import androidx.annotation.Keep;

@Keep
public enum LoadMode {
    reload,
    preloading,
    rcmd
}
