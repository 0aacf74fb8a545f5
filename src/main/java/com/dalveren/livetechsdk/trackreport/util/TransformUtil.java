/*
 * Holds the server-time state and safe number parsing. updateServerTime records the server clock
 * reading against a local one, sets a flag, and passes both values to ServerTimeHelper, which
 * getCurrentServerTimestamp then reads.
 */
package com.dalveren.livetechsdk.trackreport.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalveren.app.ui.chat2.ServerTimeHelper;
import com.dalveren.liveplayersdk.util.TimeUtils;
import com.dalveren.shopeexlog.config.XLogger;

public class TransformUtil {
  private static long sServerTimeOffset;
  private static boolean hasUpdateServerTime;

  public static long getCurrentServerTimestamp() {
    final long serverTimeMs = ServerTimeHelper.getCurrentTime();
    XLogger.info("TransformUtil", "guest time: " + serverTimeMs + " local timezone: " + TimeUtils.getLocalTimeZone());
    return serverTimeMs;
  }

  /**
   * Empty, malformed or out-of-range input returns 0. For example, "12a" and "3000000000" both
   * give 0.
   */
  public static int parseInt(final String s) {
    if(TextUtils.isEmpty(s)) {
      return 0;
    }
    try {
      return Integer.parseInt(s);
    } catch (Throwable ignored) {}
    return 0;
  }

  public static long parseLong(final String s) {
    if(TextUtils.isEmpty(s)) {
      return 0;
    }
    try {
      return Long.parseLong(s);
    } catch (Throwable ignored) {}
    return 0;
  }

  public static void updateServerTime(long serverTime, long localTime) {
    // For example, server time 5000 and local time 3000 give an offset of 2000.
    sServerTimeOffset = serverTime - localTime;
    hasUpdateServerTime = true;
    ServerTimeHelper.serverTime = serverTime;
    ServerTimeHelper.localTime = localTime;
    XLogger.debug("TransformUtil", "LiveStreaming server-local-time offset " + sServerTimeOffset);
  }

  public static long getLocalTime() {
    // Milliseconds since boot, including deep sleep, so wall-clock changes do not affect it.
    return SystemClock.elapsedRealtime();
  }

  public static boolean isHasUpdateServerTime() {
    return hasUpdateServerTime;
  }
}
