package com.dalveren.sz.yasea.contract;

/**
 * What a source without its own handling does: a pause or resume with a flag is the plain pause
 * or resume; cache states and echo settings are ignored; it plays no sound.
 */
public final class ViewSourceDefaults {
    private ViewSourceDefaults() {
    }

    public static void notifyVideoCacheState(SSZViewSource source, int state) {
    }

    public static void disableAudioEchoCancell(SSZViewSource source, boolean disable, boolean disablePlayRestart, int restartIntervalMs) {
    }

    public static boolean playSound(SSZViewSource source, String path) {
        return false;
    }

    public static boolean pause(SSZViewSource source, int pauseFlag) {
        source.pause();
        return true;
    }

    public static boolean resume(SSZViewSource source, int resumeFlag) {
        source.resume();
        return true;
    }
}
