package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sticker icons last fetched for a job from a sticker config url, kept while the app runs.
 */
public final class StickerIconCache {
    private static final StickerIconCache INSTANCE = new StickerIconCache();

    private final Map<String, List<StickerIcon>> icons = new ConcurrentHashMap<>();

    public static StickerIconCache getInstance() {
        return INSTANCE;
    }

    /** The icons kept for the job and url, or null. */
    public List<StickerIcon> getStickerIcons(String jobId, String configUrl) {
        return icons.get(key(jobId, configUrl));
    }

    public void putStickerIcons(String jobId, String configUrl, List<StickerIcon> stickerIcons) {
        icons.put(key(jobId, configUrl), stickerIcons);
    }

    private static String key(String jobId, String configUrl) {
        return jobId + "|" + configUrl;
    }
}
