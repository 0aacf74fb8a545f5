/*
 * Each start call spawns one background thread that compresses the media of the list in turn, then
 * posts a single result to the main thread. The list from setMediaList and the targetInfo must be
 * in place before start, since the thread reads both. One failure makes the whole run report
 * onCompressFail, though media already written keep their new compressPath and size.
 */
package com.dalveren.sz.mediasdk.ui.uti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the given images off the main thread to fit the target's box, keeping their proportions,
 * into the app's cache (PNG when the target keeps transparency, else JPEG); each media's compressPath
 * then names its copy. The listener hears on the main thread.
 */
public class MediaCompressor {
    public CompressListener compressListener;
    public CompressTargetInfo targetInfo;
    private final Activity activity;
    private List<SSZLocalMedia> mediaList = new ArrayList<>();

    public interface CompressListener {
        void onCompressFinish(List<SSZLocalMedia> list);

        void onCompressFail();
    }

    public MediaCompressor(Activity activity, int type, String jobId, boolean showLoading) {
        this.activity = activity;
    }

    public void setMediaList(List<SSZLocalMedia> list) {
        this.mediaList = list;
    }

    public void start() {
        File dir = activity.getCacheDir();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = true;
            for (SSZLocalMedia media : mediaList) {
                // The &= still calls compress for every media, so later media are compressed even
                // after a failure.
                ok &= compress(media, dir);
            }
            boolean done = ok;
            main.post(() -> {
                // The listener is read when the result runs on the main thread, so whichever
                // listener is set then is the one told.
                if (compressListener == null) {
                    return;
                }
                if (done) {
                    compressListener.onCompressFinish(mediaList);
                } else {
                    compressListener.onCompressFail();
                }
            });
        }, "media-compress").start();
    }

    private boolean compress(SSZLocalMedia media, File dir) {
        Bitmap source = BitmapFactory.decodeFile(media.getPath());
        if (source == null) {
            return false;
        }
        // Capped at 1 so images are never enlarged; e.g. 4000x3000 into a 1080x1080 box takes
        // min(0.27, 0.36) = 0.27, giving 1080x810.
        float scale = Math.min(1f, Math.min(targetInfo.getMaxWidth() / (float) source.getWidth(),
                targetInfo.getMaxHeight() / (float) source.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        boolean png = targetInfo.isTransparent();
        // Only the last extension is dropped, so photo.tar.jpg becomes photo.tar before the suffix
        // is added.
        String name = new File(media.getPath()).getName().replaceFirst("\\.[^.]*$", "");
        File out = new File(dir, name + targetInfo.getStoreSuffix() + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            // Quality 90 affects JPEG only; PNG is lossless.
            if (!scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // The media changes only after its file is written, so a failed media keeps its old path
        // and size.
        media.setCompressPath(out.getPath());
        media.setWidth(scaled.getWidth());
        media.setHeight(scaled.getHeight());
        return true;
    }
}
