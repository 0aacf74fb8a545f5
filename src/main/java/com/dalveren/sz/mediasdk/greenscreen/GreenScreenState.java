package com.dalveren.sz.mediasdk.greenscreen;

/** Whether the green screen was last opened before the stream started (in the preview). */
public final class GreenScreenState {
    public static boolean isLiveBefore;

    private GreenScreenState() {
    }
}
