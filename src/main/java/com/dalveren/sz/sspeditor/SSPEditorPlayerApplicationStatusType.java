/*
 * Int codes 0 to 2 that setApplicationStatus passes to the native player: none, shown again,
 * hidden.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public @interface SSPEditorPlayerApplicationStatusType {
    /**
     * 无状态
     */
    int NONE = 0;

    /**
     * 恢复显示状态
     */
    int ON_RESUME = 1;

    /**
     * 隐藏状态
     */
    int ON_PAUSE = 2;
}
