package com.dalveren.sz.bizcommon.utils;

/** Where the user came into the page from, handed on with the page's data. */
public final class SourceUtils {
    public static volatile String fromSource = "";

    private SourceUtils() {
    }
}
