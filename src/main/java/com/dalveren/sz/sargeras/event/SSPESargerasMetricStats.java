package com.dalveren.sz.sargeras.event;

import androidx.annotation.Keep;

/**
 * The camera engine's metric statistics, made by its native side (SSPCameraGorribal's *Stats).
 */
@Keep
public final class SSPESargerasMetricStats {

    private SSPESargerasMetricStats() {
    }

    @Keep
    public static class Record {
    }

    @Keep
    public static class Image {
    }

    @Keep
    public static class Preview {
    }

    @Keep
    public static class Performance {
    }
}
