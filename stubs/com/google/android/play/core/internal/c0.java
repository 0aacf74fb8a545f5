package com.google.android.play.core.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalveren.addon.filedownloader.proto.ImageResponse;

import java.io.File;

/**
 * Stand-in for an obfuscated image helper that Play Core 1.9.0 does not hold: k(drawable, view) tells
 * that the drawable must not be set on the view (a bitmap drawable whose bitmap is recycled), so the
 * caller leaves the view as it is; j(bitmap, view) the same for a bitmap. m(file): a downloaded image's answer, its path. g: the template session's shared object, cleared when the session ends. f: set when launch reports are switched off; the launch2 module then
 * sends none on request.
 */
public final class c0 {
    public static boolean f;
    public static Object g;

    private c0() {
    }

    public static ImageResponse m(File file) {
        return new ImageResponse(file.getAbsolutePath());
    }

    public static boolean j(Bitmap bitmap, ImageView view) {
        return bitmap != null && bitmap.isRecycled();
    }

    public static boolean k(Drawable drawable, ImageView view) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap != null && bitmap.isRecycled();
    }
}
