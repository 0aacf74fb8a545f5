/*
 * Times resource downloads and template processing per job and reports them through
 * TrackReporter.instance, along with one-off events for magic selection, export steps, compression
 * and page entry. Two concurrent maps hold the open timings: downloads, keyed by job, type and
 * resource, and templateStarts, keyed by job and template. A timing needs its start call first.
 * The reporting call removes the entry, so each start gives at most one duration, and a second
 * report sends a download error with no duration or sends no result or template event.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The steps of a job's export, as they start, and the export pages entered. */
public final class ExportTrackReporter {

    /**
     * The singleton is created when getInstance first touches this holder, and the JVM's class
     * initialisation makes that happen once.
     */
    public static final class InstanceHolder {
        public static final ExportTrackReporter INSTANCE = new ExportTrackReporter();
    }

    public static ExportTrackReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** A resource's download for a job: when it started and, once done, when it ended. */
    public static final class DownloadRecord {
        /**
         * The tracker's startTime is stamped when the record is built, that is, at the start call.
         */
        public final DownloadTracker tracker = new DownloadTracker();
        /**
         * True for records made by reportSingleDownloadStart, false for those made by
         * reportDownloadStart.
         */
        public final boolean single;

        DownloadRecord(boolean single) {
            this.single = single;
        }
    }

    public static final class DownloadTracker {
        /**
         * endTime stays 0 until a completion is recorded, and reportDownloadResult reads 0 as not
         * finished.
         */
        public long startTime = System.currentTimeMillis();
        public long endTime;

        /** The download (re)starts now. */
        public void onStart() {
            // Restamps the start time.
            startTime = System.currentTimeMillis();
            // Resets the end so a restarted download counts as unfinished again.
            endTime = 0;
        }
    }

    /**
     * Concurrent, because starts, completions and results may come from different threads.
     */
    private final Map<String, DownloadRecord> downloads = new ConcurrentHashMap<>();

    /**
     * Job "j1", resource "r7" and type "magic" give the key "j1/magic/r7". A null part becomes the
     * text "null" in the key.
     */
    private static String downloadKey(String jobId, String resId, String type) {
        return jobId + "/" + type + "/" + resId;
    }

    /**
     * Returns null when no start was recorded under the key or the record has already been removed
     * by an error or result.
     */
    public DownloadRecord findDownloadRecord(String jobId, String resId, String type, String extra) {
        // The lookup uses the job, resource and type key.
        return downloads.get(downloadKey(jobId, resId, type));
    }

    /** A resource's parts start downloading. */
    public void reportDownloadStart(String jobId, String resId, String type) {
        // A second start for the same key replaces the record and restarts the clock.
        downloads.put(downloadKey(jobId, resId, type), new DownloadRecord(false));
    }

    /** A single resource starts downloading. */
    public void reportSingleDownloadStart(String jobId, String resId, String type) {
        // The same as reportDownloadStart, but the record is marked single.
        downloads.put(downloadKey(jobId, resId, type), new DownloadRecord(true));
    }

    /**
     * Sends the error event whether or not a start was recorded.
     */
    public void reportDownloadError(String jobId, String resId, String type, Exception e, String page, String prePage) {
        // The record is removed, so a later reportDownloadResult for the same key sends nothing.
        DownloadRecord record = downloads.remove(downloadKey(jobId, resId, type));
        JsonObject params = new JsonObject();
        params.addProperty("res_id", resId);
        params.addProperty("type", type);
        // No exception gives ""; an exception with no message gives "null" through String.valueOf.
        params.addProperty("error", e == null ? "" : String.valueOf(e.getMessage()));
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        if (record != null) {
            // Milliseconds since the start. The key is left out when no start was recorded.
            params.addProperty("duration", System.currentTimeMillis() - record.tracker.startTime);
        }
        // The error event is sent even without a record.
        TrackReporter.instance.report(jobId, "resource_download_error", params);
    }

    /** A magic's download ended (parts or a single file). */
    public void reportDownloadComplete(String jobId, String resId, boolean multiple) {
        // Only records started with the type "magic" are found; with none, the call does nothing.
        DownloadRecord record = downloads.get(downloadKey(jobId, resId, "magic"));
        if (record != null) {
            // Stamps the end time but keeps the record, so reportDownloadResult can report the
            // duration later.
            record.tracker.endTime = System.currentTimeMillis();
        }
    }

    /** A recorded magic's download ended. */
    public void reportRecordDownloadComplete(String jobId, String resId) {
        // Forwards with multiple set to false.
        reportDownloadComplete(jobId, resId, false);
    }

    /** The magic's download is over: how long it took, once. */
    public void reportDownloadResult(String jobId, String resId, String page, String prePage) {
        // Removing the record means the result is reported once.
        DownloadRecord record = downloads.remove(downloadKey(jobId, resId, "magic"));
        if (record == null) {
            return;
        }
        // Without a completion the time runs to now. A start at 1000, a completion at 4000 and the
        // result at 9000 give 3000; with no completion the result gives 8000.
        long end = record.tracker.endTime > 0 ? record.tracker.endTime : System.currentTimeMillis();
        JsonObject params = new JsonObject();
        params.addProperty("res_id", resId);
        // single says which start call made the record.
        params.addProperty("single", record.single);
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        // The duration is end minus the start stamped at the start call.
        params.addProperty("duration", end - record.tracker.startTime);
        TrackReporter.instance.report(jobId, "resource_download_result", params);
    }

    /** A magic was picked for the job's media. */
    public void reportMagicSelect(String jobId, String magicId) {
        // No timing; one event per call.
        JsonObject params = new JsonObject();
        params.addProperty("magic_id", magicId);
        TrackReporter.instance.report(jobId, "magic_select", params);
    }

    /**
     * Shares the "export_step" event with recordStep, but is tied to the job instead of a session.
     */
    public void reportStitch(String jobId, String step) {
        JsonObject params = new JsonObject();
        params.addProperty("step", step);
        TrackReporter.instance.report(jobId, "export_step", params);
    }

    /** A step of the export session begins. */
    public void recordStep(String sessionId, String step) {
        // The session id goes into params, since no job id is sent.
        JsonObject params = new JsonObject();
        params.addProperty("session_id", sessionId);
        params.addProperty("step", step);
        // A null job id, so the step belongs only to the session named in params.
        TrackReporter.instance.report(null, "export_step", params);
    }

    /**
     * Template start times in milliseconds, keyed by job and template as "jobId/templateId".
     */
    private final Map<String, Long> templateStarts = new ConcurrentHashMap<>();

    /** The template's processing (its export) starts for the job. */
    public void startTrack(String jobId, String templateId) {
        // A second start for the same pair replaces the earlier time.
        templateStarts.put(jobId + "/" + templateId, System.currentTimeMillis());
    }

    /** The template's processing ends: how long it took since {@link #startTrack}, if it was started. */
    public void stopTrack(String jobId, String templateId, String page, String prePage, String extra, boolean success) {
        // Removing the start means only one report per start; with no start, nothing is sent.
        Long start = templateStarts.remove(jobId + "/" + templateId);
        if (start == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("template_id", templateId);
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        // extra and success are written as given.
        params.addProperty("extra", extra);
        params.addProperty("success", success);
        // A start at 2000 and a stop at 7500 report a duration of 5500.
        params.addProperty("duration", System.currentTimeMillis() - start);
        TrackReporter.instance.report(jobId, "template_process", params);
    }

    /** The media's compression before the page ended: the page reached. */
    public void finishTrack(String jobId, String page, String prePage) {
        // No timing is kept here; only the page and the previous page are sent.
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("pre_page", prePage);
        // One "resource_compress_finish" event per call.
        TrackReporter.instance.report(jobId, "resource_compress_finish", params);
    }

    /**
     * One "page_enter" event per call, with no timing.
     */
    public void reportPageEnter(String jobId, String page) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        // The page is the only field.
        TrackReporter.instance.report(jobId, "page_enter", params);
    }
}
