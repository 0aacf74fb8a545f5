package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/** The steps of a job's export, as they start, and the export pages entered. */
public final class ExportTrackReporter {

    public static final class InstanceHolder {
        public static final ExportTrackReporter INSTANCE = new ExportTrackReporter();
    }

    public void reportStitch(String jobId, String step) {
        JsonObject params = new JsonObject();
        params.addProperty("step", step);
        TrackReporter.instance.report(jobId, "export_step", params);
    }

    /** A step of the export session begins. */
    public void recordStep(String sessionId, String step) {
        JsonObject params = new JsonObject();
        params.addProperty("session_id", sessionId);
        params.addProperty("step", step);
        TrackReporter.instance.report(null, "export_step", params);
    }

    public void reportPageEnter(String jobId, String page) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        TrackReporter.instance.report(jobId, "page_enter", params);
    }
}
