/*
 * Int status codes 1000 to 1010 returned by getCurrentStatus. NONE is also what the player reports
 * when its native handle or library is unavailable.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public @interface SSPEditorPlayerStatusType {
    /**
     * 未初始化状态
     */
    int NONE = 1000;

    /**
     * 初始化状态
     */
    int INIT = 1001;

    /**
     * 设置数据源状态
     */
    int SET_SOURCE = 1002;

    /**
     * 准备状态
     */
    int PREPARING = 1003;

    /**
     * 准备结束状态
     */
    int PREPARED = 1004;

    /**
     * 播放状态
     */
    int PLAYING = 1005;

    /**
     * 暂停状态
     */
    int PAUSED = 1006;

    /**
     * 持续seek状态
     */
    int CONTINUOUS_SEEKING = 1007;

    /**
     * 播放完成状态
     */
    int COMPLETE = 1008;

    /**
     * 停止状态
     */
    int STOP = 1009;

    /**
     * 错误状态
     */
    int ERROR = 1010;
}
