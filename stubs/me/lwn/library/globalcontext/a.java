package me.lwn.library.globalcontext;

import android.app.Application;

/**
 * Stand-in for the global-context helper (obfuscated name, no published library holds it):
 * a() gives the process's Application and b() its ActivityThread, both read from the platform's
 * ActivityThread by reflection; null when that is not reachable.
 */
public final class a {
  private a() {}

  public static Application a() {
    try {
      return (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (Throwable t) {
      return null;
    }
  }

  public static Object b() {
    try {
      return Class.forName("android.app.ActivityThread")
          .getMethod("currentActivityThread").invoke(null);
    } catch (Throwable t) {
      return null;
    }
  }
}
