/*
 * Reports the streamer page's see-more and see-less taps on a public-screen comment through the
 * shared reporter.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

/** The streamer's page's clicks, as user-action events of the page {@code streamer_streaming_room}. */
public final class AnchorTrackingHelper {
    private AnchorTrackingHelper() {
    }

    public static void trackClickSeeMore(Context context, long commentUid, long commentId) {
        // The section, the target and the comment data are the same as in the viewer's event,
        // built by the viewer-side helper; only the page type differs.
        TrackingReporter.trackEvent(context, "click", "streamer_streaming_room", "public_screen", "see_more",
                AudienceTrackingHelper.comment(commentUid, commentId));
    }

    public static void trackClickSeeLess(Context context, long commentUid, long commentId) {
        TrackingReporter.trackEvent(context, "click", "streamer_streaming_room", "public_screen", "see_less",
                AudienceTrackingHelper.comment(commentUid, commentId));
    }
}
