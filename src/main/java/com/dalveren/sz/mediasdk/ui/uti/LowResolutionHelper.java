package com.dalveren.sz.mediasdk.ui.uti;

import android.content.Context;

import com.dalveren.sz.mediasdk.export.MediaEngine;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Prepares a picked video before it is used: a video that needs no compression completes at once;
 * otherwise the caller fills the export queue, and an empty queue (no export engine for the
 * video) fails the pick.
 */
public class LowResolutionHelper {
    public interface Callback {
        void onStart();

        void onCancel();

        void onSuccess();

        void onFillQueues(Queue<MediaEngine> engineQueue, Queue<String> pathQueue);

        void onFail();

        void onComplete();
    }

    public final Context context;
    public final int needCompress;
    public final String jobId;
    public Callback callback;
    public final Queue<MediaEngine> engineQueue = new LinkedList<>();
    public final Queue<String> pathQueue = new LinkedList<>();

    public LowResolutionHelper(Context context, int needCompress, String jobId, boolean fromAlbum,
                               boolean showLoading, Object extra, boolean fromGallery) {
        this.context = context;
        this.needCompress = needCompress;
        this.jobId = jobId;
    }

    public void start() {
        if (callback == null) {
            return;
        }
        callback.onStart();
        if (needCompress == 0) {
            callback.onComplete();
            return;
        }
        callback.onFillQueues(engineQueue, pathQueue);
        if (engineQueue.isEmpty()) {
            callback.onFail();
        }
    }
}
