package com.dalveren.live.utils;

import com.dalveren.live.rn.livevideo.RnLiveVideo;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/** The RN live videos made so far, each registered when it is made. */
public final class LiveVideoRegistry {
    private static final LiveVideoRegistry INSTANCE = new LiveVideoRegistry();

    public final CopyOnWriteArrayList<WeakReference<RnLiveVideo>> videos = new CopyOnWriteArrayList<>();

    private LiveVideoRegistry() {
    }

    public static LiveVideoRegistry getInstance() {
        return INSTANCE;
    }
}
