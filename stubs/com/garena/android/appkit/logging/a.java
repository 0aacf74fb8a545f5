package com.garena.android.appkit.logging;

import android.util.Log;

/**
 * Stand-in for the appkit's log switchboard (obfuscated name, no published library holds it):
 * flags b, c and e switch debug, error and extra logging on; d holds the context the logs belong to.
 */
public final class a {
  public static volatile boolean b;
  public static volatile boolean c;
  public static volatile boolean e;
  public static volatile Object d;

  private a() {}

  public static void b(String message) {
    if (b) {
      Log.d("appkit", String.valueOf(message));
    }
  }

  public static void c(String message, Throwable t) {
    if (c) {
      Log.e("appkit", String.valueOf(message), t);
    }
  }

  public static void d(Throwable t) {
    if (c) {
      Log.e("appkit", String.valueOf(t), t);
    }
  }
}
