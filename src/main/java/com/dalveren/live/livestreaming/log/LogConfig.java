package com.dalveren.live.livestreaming.log;

import android.util.Log;

/** Whether the live module logs, and its logger by level. */
public final class LogConfig {
  public static boolean enabled = true;

  public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
  }

  public static final class Logger {
    private static final String TAG = "Live";

    /** Logs the message at its level; the last two arguments are the caller's defaults. */
    public static void log(String message, Throwable throwable, Level level, boolean withStack, int mask) {
      switch (level) {
        case ERROR:
          Log.e(TAG, message, throwable);
          break;
        case WARN:
          Log.w(TAG, message, throwable);
          break;
        case INFO:
          Log.i(TAG, message, throwable);
          break;
        default:
          Log.d(TAG, message, throwable);
          break;
      }
    }
  }
}
