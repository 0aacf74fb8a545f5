/*
 * Builds the music library's event params and sends them through the one BiTrackReporter it was
 * given. Each track method starts from musicParams, which gets a new JsonObject from
 * TrackParamsHelper already holding the reporter's common fields, then adds its own fields. report
 * then pairs those params with an entity that names the section and operation, and passes both to
 * BiTrackReporter.report.
 */
package com.dalveren.sz.mediasdk.external;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter;
import com.dalveren.sz.mediasdk.util.track.BiTracker;
import com.google.gson.JsonObject;

/**
 * The music library's BI events, each handed to reporter under the page type
 * "media_music_library".
 */
public class MediaBiTracker implements BiTracker {
    public static IAFz3z perfEntry;

    public final BiTrackReporter reporter;

    public MediaBiTracker(BiTrackReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * TrackParamsHelper.createParams calls back into this method, so every event's shared fields
     * come from the reporter passed to the constructor.
     */
    public void addCommonParams(JsonObject params, String jobId) {
        reporter.addCommonParams(params, jobId);
    }

    @Override
    public void trackCurrentMusicImpression(String jobId, String musicId, String title, int duration, String tabType,
                                            String fileType, int indexNumber) {
        JsonObject params = musicParams(jobId, indexNumber, musicId, title, duration, fileType);
        params.addProperty("tab_type", tabType);
        report(params, "current_music", "impression");
    }

    /**
     * Sends the same music fields as the impression above, but adds the page the trim panel opened
     * on instead of a tab type.
     */
    public void trackTrimPanelShow(String jobId, int indexNumber, String musicId, String title, int duration,
                                   String page, String fileType) {
        JsonObject params = musicParams(jobId, indexNumber, musicId, title, duration, fileType);
        params.addProperty("page", page);
        report(params, "trim_panel", "impression");
    }

    /**
     * Adds the fields both events share on top of the common ones; a new object per call keeps one
     * event's fields out of another.
     */
    private JsonObject musicParams(String jobId, int indexNumber, String musicId, String title, int duration,
                                   String fileType) {
        JsonObject params = TrackParamsHelper.createParams(this, jobId);
        params.addProperty("index_number", indexNumber);
        params.addProperty("music_id", musicId);
        params.addProperty("music_name", title);
        params.addProperty("duration", duration);
        params.addProperty("file_type", fileType);
        return params;
    }

    /**
     * A new entity is made for each event, with target_type left unset.
     */
    private void report(JsonObject params, String pageSection, String operation) {
        SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
        entity.setPage_type("media_music_library");
        entity.setPage_section(pageSection);
        entity.setOperation(operation);
        BiTrackReporter.report(reporter, params, entity);
    }
}
