package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * SSPEditorPlayer invokes these on the main thread. codeFlag carries SSPEditorPlayerEventType
 * values.
 */
@Keep
public interface SSPEditorPlayerEventListener {
    /**
     * 事件回调
     * @param codeFlag
     */
    void onPlayerStateChanged(int codeFlag);

    /**
     * 错误回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);

    /**
     * 进度变化回调
     * @param progressTimestamp 当前时间戳
     */
    void onProgressUpdate(float progressTimestamp);
}
