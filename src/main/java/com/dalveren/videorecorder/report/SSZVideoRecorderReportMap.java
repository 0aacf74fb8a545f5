package com.dalveren.videorecorder.report;

import android.util.SparseArray;

import androidx.annotation.Keep;

/**
 * The recorder's report values under fixed integer keys, kept apart for integers and strings: the
 * event creators read the header and body fields from it. An unset integer reads as 0, an unset
 * string as null.
 */
@Keep
public class SSZVideoRecorderReportMap {
    private final SparseArray<Integer> integers = new SparseArray<>();
    private final SparseArray<String> strings = new SparseArray<>();

    public void putInteger(int key, int value) {
        integers.put(key, value);
    }

    public void putString(int key, String value) {
        strings.put(key, value);
    }

    public int getInteger(int key) {
        return integers.get(key, 0);
    }

    public String getString(int key) {
        return strings.get(key);
    }
}
