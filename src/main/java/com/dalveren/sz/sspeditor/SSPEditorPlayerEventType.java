/*
 * Source-only codes 100 to 110 for player events. notifyEventToSSPEPlayerEvent matches ENDED and
 * READY by name, and PROGRESS_UPDATE and ERROR as the literals 107 and 108.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SSPEditorPlayerEventType {
    /**
     * 没有状态
     */
    int NONE = 100;

    /**
     * 缓冲
     */
    int BUFFERING = 101;

    /**
     * 开始播放
     */
    int PLAYING = 102;

    /**
     * 渲染第一帧
     */
    int RENDER_FIRST_FRAME = 103;

    /**
     * 播放准备
     */
    int READY = 104;

    /**
     * seek结束
     */
    int SEEK_END = 105;

    /**
     * 播放结束
     */
    int ENDED = 106;

    /**
     * 进度
     */
    int PROGRESS_UPDATE = 107;

    /**
     * 错误
     */
    int ERROR = 108;


    /**
     * 渲染帧图
     */
    int RENDER_FRAME = 109;

    /**
     * 更新时间线
     */
    int UPDATE_TIMELINE = 110;
}
