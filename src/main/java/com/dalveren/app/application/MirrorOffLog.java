package com.dalveren.app.application;

/** The streamer's mirror was turned off. */
public final class MirrorOffLog {
    public static final MirrorOffLog INSTANCE = new MirrorOffLog();

    private MirrorOffLog() {
    }

    @Override
    public String toString() {
        return "setMirrorOff";
    }
}
