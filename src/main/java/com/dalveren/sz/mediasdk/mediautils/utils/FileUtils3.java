package com.dalveren.sz.mediasdk.mediautils.utils;

import android.net.Uri;

/**
 * File helpers of the media utilities.
 */
public final class FileUtils3 {
    private FileUtils3() {
    }

    /**
     * The file path of a "file:" uri; any other text is taken as a path already.
     */
    public static String getPathFromUri(String uri) {
        if (uri != null && uri.startsWith("file:")) {
            return Uri.parse(uri).getPath();
        }
        return uri;
    }
}
