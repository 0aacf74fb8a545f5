package com.dalveren.monitor.trace;

/**
 * Trace sections around the creation of the app's components (activities, services, providers).
 */
public class ComponentTracer {

    public static void begin(String method, String owner, String kind) {
        TraceLogger.begin(method, owner, kind);
    }

    public static void end(String method, String owner, String kind) {
        TraceLogger.end(method, owner, kind);
    }
}
