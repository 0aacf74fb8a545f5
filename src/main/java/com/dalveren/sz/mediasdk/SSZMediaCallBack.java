/*
 * Declares the hooks a media job's caller implements to hear compress, upload and page results,
 * stitch and duet open failures, events and track events, and first-frame covers; every hook
 * carries the job id.
 */
package com.dalveren.sz.mediasdk;

import android.content.Context;

import com.dalveren.sz.mediasdk.data.SSZMediaResult;
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile;
import com.dalveren.sz.mediasdk.external.event.SSZMediaBaseTrackEvent;

/**
 * What the caller of a media job hears from it: registered with SSZMediaManager.registerObserver.
 */
public interface SSZMediaCallBack {
    boolean shouldInterceptMediaOperation(Context context, int operationId, String jobId, Object params);

    void mediaDidCompleteCompress(String jobId, SSZMediaResultFile file, int errorCode);

    void mediaDidCompleteUpload(String jobId, SSZMediaComposeModel model);

    void mediaDidCompleteFromPage(String jobId, SSZMediaResult result);

    void mediaOpenStitchFail(Context context, String jobId, int code);

    void mediaOpenDuetFail(Context context, String jobId, int code);

    void mediaDidReceiveEvent(String jobId, String eventName, Object params);

    void mediaDidReceivePageTrackEvent(int type, String jobId, SSZMediaBaseTrackEvent event);

    /**
     * The source is named by sourceIndex; the cover's path and time, in milliseconds, come with a
     * success flag.
     */
    void mediaDidCompressFirstFrame(String jobId, int sourceIndex, boolean isSuccess, String coverPath,
            long coverTimestampMillis);
}
