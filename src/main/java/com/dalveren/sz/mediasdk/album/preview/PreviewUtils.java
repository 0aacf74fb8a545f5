package com.dalveren.sz.mediasdk.album.preview;

import com.dalveren.sz.mediasdk.media.MediaState;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The album previews' states of the medias, by business and file: a media's state is made (sound on)
 * the first time it is asked for and is the same one after that.
 */
public final class PreviewUtils {
    private static final ConcurrentHashMap<String, MediaState> STATES = new ConcurrentHashMap<>();

    private PreviewUtils() {
    }

    public static MediaState getMediaState(String businessId, String path) {
        return STATES.computeIfAbsent(businessId + "/" + path, key -> new MediaState());
    }
}
