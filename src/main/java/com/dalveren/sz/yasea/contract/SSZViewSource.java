package com.dalveren.sz.yasea.contract;

/** A capture source the publisher starts, stops, pauses and lets feed the encoders. */
public interface SSZViewSource {
    void setPushSourceCallback(SSZPushSource.PushSourceCallback callback);

    boolean startSource();

    void stopSource(boolean isDestroy);

    void destory();

    void pause();

    void resume();

    boolean pause(int pauseFlag);

    boolean resume(int resumeFlag);

    void enableEncoding();

    void disableEncoding();

    void notifyVideoCacheState(int state);

    void disableAudioEchoCancell(boolean disableAudioEchoCancell, boolean disableAudioPlayRestart, int restartIntervalMs);

    boolean playSound(String path);
}
