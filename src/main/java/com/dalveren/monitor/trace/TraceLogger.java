package com.dalveren.monitor.trace;

import android.os.Trace;

/**
 * Trace sections of instrumented runnables on the main thread, as system trace sections.
 */
public final class TraceLogger {

    private TraceLogger() {
    }

    public static void begin(String method, String owner, String kind) {
        Trace.beginSection(section(owner + "." + method));
    }

    public static void end(String method, String owner, String kind) {
        Trace.endSection();
    }

    public static void beginTrace(String method, String owner, String kind) {
        begin(method, owner, kind);
    }

    public static void endTrace(String method, String owner, String kind) {
        end(method, owner, kind);
    }

    private static String section(String name) {
        // Trace section names are limited to 127 characters.
        return name.length() > 127 ? name.substring(name.length() - 127) : name;
    }
}
