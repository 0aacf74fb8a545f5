package com.velviria.player.videoRender;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.video.PlaceholderSurface;
import com.velviria.player.log.MMCLogDelegate;

/**
 * A surface that shows nothing, for a decoder that must have one before the app's surface is there:
 * ExoPlayer's placeholder surface, whose texture lives on its own thread (released with the surface).
 */
public final class DummySurface {
    private static final String TAG = "DummySurface";

    private DummySurface() {
    }

    /** The surface, or null when it could not be made (no GL, or a secure one the device lacks). */
    public static Surface newInstanceV17(Context context, boolean secure) {
        try {
            return PlaceholderSurface.newInstanceV17(context, secure);
        } catch (Throwable e) {
            MMCLogDelegate.w(TAG, "create dummy surface failed " + e);
            return null;
        }
    }
}
