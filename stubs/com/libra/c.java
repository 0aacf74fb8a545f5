package com.libra;

import android.content.res.Resources;

/**
 * Stand-in for an obfuscated size helper (no published library holds this name): a(dp) converts
 * dp to whole pixels for the device's screen.
 */
public final class c {
  private c() {}

  public static int a(double dp) {
    return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
