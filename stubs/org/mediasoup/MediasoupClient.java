/*
 * Stand-in for the mediasoup Android client library (no registry serves it): its start. No native library is loaded;
 * the client logs its start to the given handler.
 */
package org.mediasoup;

import android.content.Context;

import org.webrtc.Logging;

public class MediasoupClient {
    public static void initialize(Context context, String fieldTrials, Logger.LogHandler logHandler,
            Logging.Severity severity) {
        Logger.setHandler(logHandler);
        Logger.log(Logger.LogLevel.LOG_DEBUG, "MediasoupClient", "initialize, severity: " + severity);
    }
}
