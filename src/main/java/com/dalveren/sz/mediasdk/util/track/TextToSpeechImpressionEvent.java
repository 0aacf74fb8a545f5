/*
 * Holds the values of one text_to_speech_sound_picture_impression event, given once to the
 * constructor, and report() sends them to the job through TrackReporter.report. The event carries
 * no business or page fields besides the page session.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/** The text-to-speech wave shown on a text sticker's range: its media type, page session and the speech's length. */
public final class TextToSpeechImpressionEvent {
    private final TrackReporter reporter;
    private final int mediaType;
    private final String pageSessionId;
    private final String jobId;
    private final int ttsDuration;

    public TextToSpeechImpressionEvent(TrackReporter reporter, int mediaType, String pageSessionId, String jobId,
                                       int ttsDuration) {
        this.reporter = reporter;
        this.mediaType = mediaType;
        this.pageSessionId = pageSessionId;
        this.jobId = jobId;
        this.ttsDuration = ttsDuration;
    }

    public void report() {
        // A fresh object per call, so calling report() twice sends two separate events with equal
        // fields.
        JsonObject params = new JsonObject();
        params.addProperty("media_type", mediaType);
        // A null pageSessionId is written as JSON null.
        params.addProperty("page_session_id", pageSessionId);
        params.addProperty("tts_duration", ttsDuration);
        reporter.report(jobId, "text_to_speech_sound_picture_impression", params);
    }
}
