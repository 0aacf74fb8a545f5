package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    private final Map<String, Long> templateStarts = new ConcurrentHashMap<>();

    /** The template's processing (its export) starts for the job. */
    public void startTrack(String jobId, String templateId) {
        templateStarts.put(jobId + "/" + templateId, System.currentTimeMillis());
    }

    /** The template's processing ends: how long it took since {@link #startTrack}, if it was started. */
    public void stopTrack(String jobId, String templateId, String page, String prePage, String extra, boolean success) {
        Long start = templateStarts.remove(jobId + "/" + templateId);
        if (start == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("template_id", templateId);
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        params.addProperty("extra", extra);
        params.addProperty("success", success);
        params.addProperty("duration", System.currentTimeMillis() - start);
        TrackReporter.instance.report(jobId, "template_process", params);
    }

    /** The media's compression before the page ended: the page reached. */
    public void finishTrack(String jobId, String page, String prePage) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        TrackReporter.instance.report(jobId, "resource_compress_finish", params);
    }

    public void reportPageEnter(String jobId, String page) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        TrackReporter.instance.report(jobId, "page_enter", params);
    }
}
