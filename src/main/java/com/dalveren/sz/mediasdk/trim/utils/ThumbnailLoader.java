package com.dalveren.sz.mediasdk.trim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dalveren.sz.mediasdk.mediautils.utils.MediaSelectUiTask;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the trimmer's frame strip: count thumbnails spread evenly from start to end of the video,
 * scaled to width x height, each handed to the callback with its index as it is made.
 */
public class ThumbnailLoader {
    private static final String TAG = "ThumbnailLoader";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean released;

    /** The span end - start as text: seconds with one decimal below a minute, m:ss from a minute on. */
    public static String formatDuration(long start, long end) {
        long span = Math.max(0, end - start);
        if (span >= 60 * 1000) {
            long seconds = Math.round(span / 1000d);
            return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%.1f", span / 1000d);
    }

    /** The software-decode path; without the editor's decoder the platform's retriever makes the frames. */
    public void shootVideoThumbInBackgroundFFmpeg(int width, int height, Uri videoUri, int count, long start, long end,
                                                  ThumbnailCallback<Bitmap, Integer> callback) {
        shootVideoThumbInBackground(null, width, height, videoUri, count, start, end, null, callback);
    }

    /** Each frame's time (ms) is put in times under its index, when a map is given. */
    public void shootVideoThumbInBackground(Context context, int width, int height, Uri videoUri, int count, long start,
                                            long end, Map<Integer, Long> times, ThumbnailCallback<Bitmap, Integer> callback) {
        if (count <= 0 || videoUri == null) {
            return;
        }
        executor.execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUri.getPath());
                long interval = count > 1 ? (end - start) / (count - 1) : 0;
                for (int i = 0; i < count && !released; i++) {
                    long time = start + i * interval;
                    if (times != null) {
                        times.put(i, time);
                    }
                    Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null && width > 0 && height > 0) {
                        frame = Bitmap.createScaledBitmap(frame, width, height, true);
                    }
                    callback.onResult(frame, i);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "shootVideoThumbInBackground error: " + e);
            } finally {
                MediaSelectUiTask.releaseQuietly(retriever);
            }
        });
    }

    /** Frames of that video still to come are not made. */
    public void releaseVideo(String videoPath, int width, int height) {
        Logger2.info(TAG, "releaseVideo " + videoPath + " " + width + "x" + height);
        released = true;
    }

    public void release() {
        released = true;
        executor.shutdownNow();
    }
}
