package com.dalveren.app.network.util;

/** The streamer's mirror was turned on. */
public final class MirrorOnLog {
    public static final MirrorOnLog INSTANCE = new MirrorOnLog();

    private MirrorOnLog() {
    }

    @Override
    public String toString() {
        return "setMirrorOn";
    }
}
