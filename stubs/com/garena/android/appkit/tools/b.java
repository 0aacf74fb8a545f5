package com.garena.android.appkit.tools;

/**
 * Stand-in for the appkit's resource helper (obfuscated name, no published library holds it).
 * j() is called after the locale changes; this stand-in keeps no resource cache, so nothing is
 * left to drop.
 */
public final class b {
  private b() {}

  public static void j() {}
}
