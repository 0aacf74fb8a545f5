package com.velviria.player.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a live stream's network status into the full-path report's tracking rows: one row for the
 * audio stream (the a_* fields) and one for the video stream (the v_* fields), each under its field
 * names without the prefix and with media_type audio or video, and the shared fields (no prefix) in
 * both. A stream with no field of its own gives no row; empty values are left out.
 */
public final class FullPathReportHandler {
    private FullPathReportHandler() {
    }

    public static ArrayList<HashMap<String, String>> convert(HashMap<String, String> netStatus) {
        HashMap<String, String> audio = new HashMap<>();
        HashMap<String, String> video = new HashMap<>();
        HashMap<String, String> shared = new HashMap<>();
        for (Map.Entry<String, String> entry : netStatus.entrySet()) {
            String key = entry.getKey();
            if (key == null || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (key.startsWith("a_")) {
                audio.put(key.substring(2), entry.getValue());
            } else if (key.startsWith("v_")) {
                video.put(key.substring(2), entry.getValue());
            } else {
                shared.put(key, entry.getValue());
            }
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        addRow(rows, audio, shared, "audio");
        addRow(rows, video, shared, "video");
        return rows;
    }

    private static void addRow(ArrayList<HashMap<String, String>> rows, HashMap<String, String> own,
            HashMap<String, String> shared, String mediaType) {
        if (own.isEmpty()) {
            return;
        }
        HashMap<String, String> row = new HashMap<>(shared);
        row.putAll(own);
        row.put("media_type", mediaType);
        rows.add(row);
    }
}
