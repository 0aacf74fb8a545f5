package com.dalveren.liveplayersdk;

/**
 * Installs the live player's plug-in and loads its native libraries. The plug-in is part of this
 * app (nothing is delivered on demand), so an install is complete at once; its native libraries are
 * not in this build, so there is nothing to load.
 */
public final class LivePlayerLoader {
    private LivePlayerLoader() {
    }

    public static void installPlugin(String pluginName, LivePlayerCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void dynamicInstall(long delayMs) {
    }

    public static void loadSoFiles(String pluginName, LivePlayerCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
