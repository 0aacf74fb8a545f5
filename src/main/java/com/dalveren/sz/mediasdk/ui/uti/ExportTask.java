package com.dalveren.sz.mediasdk.ui.uti;

import android.content.Context;

import com.dalveren.sz.mediasdk.export.MediaEngine;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * The export of a preview's selection: the low resolution helper's run over {@link #mediaList}, of
 * which {@code needCompress} media must be compressed first.
 */
public class ExportTask extends LowResolutionHelper {
    public List<SSZLocalMedia> mediaList = new ArrayList<>();

    /** The album pages' names for the run's steps: the queues filled, and a failed run. */
    public interface Callback extends LowResolutionHelper.Callback {
        void fillQueues(Queue<MediaEngine> engineQueue, Queue<String> pathQueue);

        void onError();

        @Override
        default void onFillQueues(Queue<MediaEngine> engineQueue, Queue<String> pathQueue) {
            fillQueues(engineQueue, pathQueue);
        }

        @Override
        default void onFail() {
            onError();
        }

        @Override
        default void onSuccess() {
        }
    }

    public ExportTask(Context context, int needCompress, String jobId) {
        super(context, needCompress, jobId, true, true, null, false);
    }
}
