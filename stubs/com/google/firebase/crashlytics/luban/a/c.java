package com.google.firebase.crashlytics.luban.a;

/**
 * Stand-in for the crash reporter's listener registry entry point (obfuscated name, no published
 * library holds it): c.a is the one registry of crash listeners.
 */
public final class c {
  public static final b a = new b();

  private c() {}
}
