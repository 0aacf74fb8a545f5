/*
 * Call prepare before loadFrame so that frames reach the surface. Both loaders queue their work on
 * one worker, open a fresh retriever for each task, and release it when the task ends. Results
 * come back through main-thread posts that check released again.
 */
package com.dalveren.sz.mediasdk.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.videoengine.director.VideoDirector;
import com.dalveren.sz.videoengine.view.SSZStaticSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The cover chooser's frames: the chosen frame, shown on the page's surface through the
 * [VideoDirector], and the film strip's thumbnails, spread evenly over the choosable range. Frames
 * are read from the video off the main thread, one request at a time, and handed back on the main
 * thread; of frame requests waiting, only the latest is read. Nothing is handed back once released.
 */
public class CoverDataProvider {

    private static final String TAG = "CoverDataProvider";

    /** The bitmap config the frames are made in. */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    public interface OnThumbnailLoadListener {
        void onKeyframeLoad(Bitmap bitmap, int index, long keyframeTimeMillis);

        void onComplete();

        void onError(Throwable error);
    }

    public interface OnFrameLoadListener {
        void onFrameLoaded(Bitmap frameBitmap, long cameraTime);
    }

    private final String videoPath;
    private final long videoDurationMillis;
    private final long adjustedDurationMillis;
    private final SSZStaticSurfaceView surfaceView;
    private final Bitmap.Config config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Core size 0, at most one thread, and an unbounded queue. Tasks run one at a time in the
     * order queued, and the thread ends after one idle second.
     */
    private final ExecutorService worker =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Numbers loadFrame calls. Three quick calls get 1, 2 and 3; while 1 runs, task 2 finds 3 is
     * latest and skips, and task 3 reads its frame.
     */
    private volatile long latestFrameRequest;

    public VideoDirector director;
    public volatile boolean released;

    public CoverDataProvider(String videoPath, long videoDurationMillis, long adjustedDurationMillis,
                             SSZStaticSurfaceView surfaceView, Bitmap.Config config) {
        this.videoPath = videoPath;
        this.videoDurationMillis = videoDurationMillis;
        this.adjustedDurationMillis = adjustedDurationMillis;
        this.surfaceView = surfaceView;
        this.config = config;
    }

    /**
     * Without this, director stays null, and loaded frames go to the listener alone.
     */
    public void prepare() {
        director = new VideoDirector(surfaceView);
    }

    public void loadFrame(final long timeMillis, final int width, final int height, final OnFrameLoadListener listener) {
        final long request = ++latestFrameRequest;
        worker.execute(() -> {
            if (released || request != latestFrameRequest) {
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                final Bitmap frame = frameAt(retriever, timeMillis, width, height);
                // With no frame at that time, the listener hears nothing for this request.
                if (frame == null) {
                    return;
                }
                mainHandler.post(() -> {
                    if (released) {
                        return;
                    }
                    if (director != null) {
                        director.render(frame);
                    }
                    listener.onFrameLoaded(frame, timeMillis);
                });
            } catch (Exception e) {
                Logger2.log(TAG, "loadFrame: time = " + timeMillis + " of " + videoDurationMillis + ", error = " + e);
            } finally {
                release(retriever);
            }
        });
    }

    public void loadThumbnails(final int count, final int width, final int height, final OnThumbnailLoadListener listener) {
        worker.execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                for (int i = 0; i < count && !released; i++) {
                    final int index = i;
                    // Spreads count times evenly from 0 to adjustedDurationMillis inclusive. For
                    // example, count 5 over 8000 ms gives 0, 2000, 4000, 6000 and 8000. A count of
                    // 1 gives time 0 alone and avoids dividing by zero.
                    final long time = count > 1 ? adjustedDurationMillis * i / (count - 1) : 0;
                    // May be null if the retriever finds no frame; the null is passed on to the
                    // listener as it is.
                    final Bitmap thumbnail = frameAt(retriever, time, width, height);
                    mainHandler.post(() -> {
                        if (!released) {
                            listener.onKeyframeLoad(thumbnail, index, time);
                        }
                    });
                }
                // Posted after all the thumbnail posts, so it arrives after them on the main
                // thread.
                mainHandler.post(() -> {
                    if (!released) {
                        listener.onComplete();
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> {
                    if (!released) {
                        listener.onError(e);
                    }
                });
            } finally {
                release(retriever);
            }
        });
    }

    private Bitmap frameAt(MediaMetadataRetriever retriever, long timeMillis, int width, int height) {
        // The retriever takes microseconds, hence the factor of 1000. OPTION_CLOSEST picks the
        // frame nearest that time, not just the nearest key frame.
        Bitmap frame = retriever.getFrameAtTime(timeMillis * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        // A zero or negative size, or an exact size match, returns the frame unscaled and
        // unconverted.
        if (frame == null || width <= 0 || height <= 0 || (frame.getWidth() == width && frame.getHeight() == height)) {
            return frame;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        // Copies only when scaling produced a config other than this provider's.
        return scaled.getConfig() == config ? scaled : scaled.copy(config, false);
    }

    /**
     * Errors from release are dropped, so they cannot replace the outcome of the task's try block.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
