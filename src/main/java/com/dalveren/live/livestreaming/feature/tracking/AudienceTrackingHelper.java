/*
 * Reports the viewer room's see-more and see-less taps on a public-screen comment. Both events
 * build their data with comment(), which the streamer-side helper also uses, so a change to its
 * keys changes both pages' events.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;

/** The viewer's room's clicks, as user-action events of the page {@code streaming_room}. */
public final class AudienceTrackingHelper {
    private AudienceTrackingHelper() {
    }

    public static void trackClickSeeMore(Context context, long commentUid, long commentId) {
        TrackingReporter.trackEvent(context, "click", "streaming_room", "public_screen", "see_more",
                comment(commentUid, commentId));
    }

    public static void trackClickSeeLess(Context context, long commentUid, long commentId) {
        TrackingReporter.trackEvent(context, "click", "streaming_room", "public_screen", "see_less",
                comment(commentUid, commentId));
    }

    /**
     * Package-private so the streamer-side helper can reuse it; each call returns a new object.
     */
    static JsonObject comment(long commentUid, long commentId) {
        JsonObject data = new JsonObject();
        data.addProperty("comment_userid", commentUid);
        data.addProperty("comment_id", commentId);
        return data;
    }
}
