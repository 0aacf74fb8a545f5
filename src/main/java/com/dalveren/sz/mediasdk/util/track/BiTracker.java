package com.dalveren.sz.mediasdk.util.track;

/**
 * The music library's BI events.
 */
public interface BiTracker {
    /** The song the library was opened with was shown, on the tab named by tabType. */
    void trackCurrentMusicImpression(String jobId, String musicId, String title, int duration, String tabType,
                                     String fileType, int indexNumber);
}
