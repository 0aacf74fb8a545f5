package com.dalveren.sz.mediasdk.mediautils.utils;

/**
 * String checks of the media SDK.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
