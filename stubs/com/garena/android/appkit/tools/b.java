package com.garena.android.appkit.tools;

/**
 * Stand-in for the appkit's resource helper (obfuscated name, no published library holds it).
 * j() is called after the locale changes; this stand-in keeps no resource cache, so nothing is
 * left to drop. k(id) is a string resource's text in the running application.
 */
public final class b {
  private b() {}

  public static void j() {}

  /** The application's text of a string resource (the application as the platform's process holds it). */
  public static String k(int resId) {
    try {
      android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
      return app.getString(resId);
    } catch (ReflectiveOperationException e) {
      return "";
    }
  }
}
