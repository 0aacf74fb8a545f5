/*
 * Opens and closes android.os.Trace sections named owner.method, and the enter/exit,
 * beginTrace/endTrace and begin/end pairs all do the same. Each begin needs a matching end on the
 * same thread, because endSection closes the most recent open section.
 */
package com.dalveren.monitor.trace;

import android.os.Trace;

/**
 * Trace sections around instrumented methods and the runnables that run on the main thread.
 */
public class TraceLogger {

    private static String section(String method, String owner) {
        String name = owner + "." + method;
        // Keeps the last 127 characters, so a long owner is cut at its start and the method name
        // survives.
        return name.length() > 127 ? name.substring(name.length() - 127) : name;
    }

    public static void enter(String method, String owner, String kind) {
        Trace.beginSection(section(method, owner));
    }

    public static void exit(String method, String owner, String kind) {
        Trace.endSection();
    }

    public static void beginTrace(String method, String owner, String kind) {
        enter(method, owner, kind);
    }

    public static void endTrace(String method, String owner, String kind) {
        exit(method, owner, kind);
    }

    public static void begin(String method, String owner, String kind) {
        Trace.beginSection(section(method, owner));
    }

    public static void end(String method, String owner, String kind) {
        Trace.endSection();
    }
}
