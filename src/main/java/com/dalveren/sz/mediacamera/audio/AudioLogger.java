package com.dalveren.sz.mediacamera.audio;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Logging of the media camera's audio side: a message with its value, under the caller's tag.
 */
public final class AudioLogger {
    private AudioLogger() {
    }

    public static void appendAndLog(StringBuilder message, String value, String tag) {
        message.append(value);
        Logger2.info(tag, message.toString());
    }
}
