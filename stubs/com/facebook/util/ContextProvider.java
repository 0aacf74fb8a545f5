package com.facebook.util;

import android.content.Context;

/**
 * Stand-in for a context holder in the com.facebook.util package that no published library
 * holds: keeps the application context the code hands it.
 */
public final class ContextProvider {
  private static volatile Context context;

  private ContextProvider() {}

  public static void setContext(Context value) {
    context = value;
  }

  public static Context getContext() {
    return context;
  }
}
