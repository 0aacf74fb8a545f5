package com.dalveren.live.livewrapper.utils;

/** The live page shown now ("audience", "replay", ...), for the live reports. */
public final class PageTracker {
    private static volatile String page = "";

    private PageTracker() {
    }

    public static void setPage(String name) {
        page = name != null ? name : "";
    }
}
