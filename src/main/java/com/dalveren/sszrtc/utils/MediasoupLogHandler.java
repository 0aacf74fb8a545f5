/*
 * Maps each mediasoup log level to an RtcLog call: errors to e, warnings to w, and every other
 * level to d, always with no throwable.
 */
package com.dalveren.sszrtc.utils;

import org.mediasoup.Logger;

/** Hands the mediasoup client's log lines to the engine's log. */
public class MediasoupLogHandler implements Logger.LogHandler {
    @Override
    public void onLog(Logger.LogLevel level, String tag, String message) {
        switch (level) {
            case LOG_ERROR:
                RtcLog.e(tag, message, null);
                break;
            case LOG_WARN:
                RtcLog.w(tag, message, null);
                break;
            default:
                RtcLog.d(tag, message, null);
                break;
        }
    }
}
