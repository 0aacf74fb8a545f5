package com.dalveren.monitor.trace;

import android.os.Trace;

/**
 * Trace sections around instrumented methods.
 */
public class TraceLogger {

    private static String section(String method, String owner) {
        String name = owner + "." + method;
        return name.length() > 127 ? name.substring(name.length() - 127) : name;
    }

    public static void begin(String method, String owner, String kind) {
        Trace.beginSection(section(method, owner));
    }

    public static void end(String method, String owner, String kind) {
        Trace.endSection();
    }
}
