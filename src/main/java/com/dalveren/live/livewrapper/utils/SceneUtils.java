package com.dalveren.live.livewrapper.utils;

/** The live scene shown now ("replay", "audience", ...), which the live reports carry. */
public final class SceneUtils {
    private static volatile String scene = "";

    private SceneUtils() {
    }

    public static void setScene(String value) {
        scene = value == null ? "" : value;
    }
}
