/*
 * Makes the media record for a cropped image. call decodes only the file's header to learn its
 * width, height and MIME type, then wraps them with the crop path in an SSZLocalMedia. It marks
 * the record with whether background removal applies. As a Callable it can run off the main
 * thread.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.graphics.BitmapFactory;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.util.concurrent.Callable;

/** Reads the cropped image's size off the main thread and makes it the chosen media. */
public final class CroppedMediaLoader implements Callable<SSZLocalMedia> {
    private final SSZMediaAlbumSingleChoiceFragment fragment;
    private final String cropPath;
    private final boolean useRemoveBg;

    public CroppedMediaLoader(SSZMediaAlbumSingleChoiceFragment fragment, String cropPath, boolean useRemoveBg) {
        this.fragment = fragment;
        this.cropPath = cropPath;
        this.useRemoveBg = useRemoveBg;
    }

    @Override
    public SSZLocalMedia call() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: the header is read and no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropPath, options);
        // An unreadable file leaves outMimeType null, and the type then falls back to image/png.
        String type = options.outMimeType != null ? options.outMimeType : "image/png";
        SSZLocalMedia media = new SSZLocalMedia(cropPath, 0L, 1, type, options.outWidth, options.outHeight);
        media.setUseRemoveBg(useRemoveBg);
        return media;
    }
}
