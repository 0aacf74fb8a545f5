package com.dalveren.sz.audioplayer;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.internal.interfaces.IAFz3z;

/**
 * @description: 音频播放类
 */
public interface AudioPlayer {
    IAFz3z perfEntry = null;

    /** The thread the players' controls run on. */
    Handler handler = new Handler(Looper.getMainLooper());

    long getCurrentPosition();

    void seekTo(long time);

    void pause();

    void release();

    boolean isEnded();

}
