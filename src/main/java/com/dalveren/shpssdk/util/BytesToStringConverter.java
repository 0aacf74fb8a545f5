package com.dalveren.shpssdk.util;

import android.util.Base64;

/**
 * Turns the engine's binary data into text that a report can carry (Base64, one line).
 */
public class BytesToStringConverter {

    public static String convert(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
