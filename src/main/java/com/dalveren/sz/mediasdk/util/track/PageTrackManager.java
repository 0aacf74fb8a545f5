package com.dalveren.sz.mediasdk.util.track;

import android.os.SystemClock;

import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * How long the media pages of a job stay open: a page's time starts when it shows and is reported,
 * to the job's host callbacks, when it closes.
 */
public class PageTrackManager {
    private final ConcurrentHashMap<String, PageTime> pages = new ConcurrentHashMap<>();

    public static final class PageTrackManagerHolder {
        public static final PageTrackManager INSTANCE = new PageTrackManager();
    }

    private static final class PageTime {
        final String pageName;
        final String subPageName;
        final String name;
        final long start = SystemClock.elapsedRealtime();

        PageTime(String pageName, String subPageName, String name) {
            this.pageName = pageName;
            this.subPageName = subPageName;
            this.name = name;
        }
    }

    public void startPageTime(String jobId, String pageName, String subPageName, String name) {
        pages.put(jobId, new PageTime(pageName, subPageName, name));
    }

    /** Reports the page time started for the job, once; a job with none reports nothing. */
    public long uploadPageTime(String jobId) {
        PageTime page = jobId == null ? null : pages.remove(jobId);
        if (page == null) {
            return -1;
        }
        long duration = SystemClock.elapsedRealtime() - page.start;
        JsonObject params = new JsonObject();
        params.addProperty("name", page.name);
        params.addProperty("page", page.pageName);
        params.addProperty("sub_page", page.subPageName);
        params.addProperty("duration", duration);
        TrackReporter.getInstance().report(jobId, "page_time", params);
        return duration;
    }
}
