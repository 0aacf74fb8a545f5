package com.dalveren.sz.mediasdk.util.track;

import android.os.SystemClock;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * How long the media pages of a job stay open: a page's time starts when it shows and is reported,
 * to the media SDK's log, when it closes.
 */
public class PageTrackManager {
    private static final String TAG = "PageTrackManager";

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
        Logger2.info(TAG, "page_time " + page.name + " page=" + page.pageName + " sub_page=" + page.subPageName
                + " job=" + jobId + " duration=" + duration);
        return duration;
    }
}
