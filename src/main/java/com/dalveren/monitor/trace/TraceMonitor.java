package com.dalveren.monitor.trace;

import android.os.Trace;

/**
 * Marks a method of a component (a broadcast, a service) as a section of the system trace, from
 * begin to end, named by the component's kind, class and method.
 */
public final class TraceMonitor {
    /** The system trace takes names of up to 127 characters. */
    private static final int MAX_NAME = 127;

    private TraceMonitor() {
    }

    public static void begin(String method, String className, String kind) {
        String name = kind + ":" + className.substring(className.lastIndexOf('/') + 1) + "." + method;
        Trace.beginSection(name.length() > MAX_NAME ? name.substring(0, MAX_NAME) : name);
    }

    public static void end(String method, String className, String kind) {
        Trace.endSection();
    }
}
