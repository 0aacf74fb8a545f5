package com.dalveren.sz.mmsplayer.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Who listens to the network events of a url's loads (a live stream's apart from a video's); the
 * loads tell them through {@link #notify}.
 */
public final class NetworkMonitor {
    /** Told of a load's network events. */
    public interface Listener {
        void onNetworkEvent(String url, String event);
    }

    private static final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    private NetworkMonitor() {
    }

    public static void addListener(String url, boolean isLive, Listener listener) {
        listeners.put(key(url, isLive), listener);
    }

    public static void removeListener(String url, boolean isLive) {
        listeners.remove(key(url, isLive));
    }

    public static void notify(String url, boolean isLive, String event) {
        Listener listener = listeners.get(key(url, isLive));
        if (listener != null) {
            listener.onNetworkEvent(url, event);
        }
    }

    private static String key(String url, boolean isLive) {
        return (isLive ? "live:" : "vod:") + url;
    }
}
