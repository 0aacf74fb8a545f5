package com.google.android.play.core.splitinstall;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.google.gson.Gson;

/**
 * Stand-in for an obfuscated class that no published library holds: the user module of the account
 * plugin's user component, and the reader of a screen's navigation data (the intent's "data" extra,
 * JSON) into its parameter type; f(dp) turns dp into pixels; k(path) reads a media file's duration in milliseconds (0 when it
 * can't be read); j(context, tag, type) finds the React view of a tag (React gives each native view its tag as id) on
 * the screen in front, when it is of that type; b_4 holds the UTC calendar the push tracking stamps
 * its events with.
 */
public class l0 {
    public static java.util.Calendar b_4;

    public static <T> T E(Intent intent, Class<T> type) {
        String data = intent.getStringExtra("data");
        return new Gson().fromJson(data == null ? "{}" : data, type);
    }

    public static long k(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing was opened.
            }
        }
    }

    /** dp to pixels at the screen's density. */
    public static int f(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static android.view.View j(android.content.Context context, int tag, Class<? extends android.view.View> type) {
        android.app.Activity activity = context instanceof com.facebook.react.bridge.ReactContext
                ? ((com.facebook.react.bridge.ReactContext) context).getCurrentActivity() : null;
        android.view.View view = activity == null ? null : activity.findViewById(tag);
        return type.isInstance(view) ? view : null;
    }
}
