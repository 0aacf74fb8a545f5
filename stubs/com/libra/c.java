package com.libra;

import android.content.res.Resources;

/**
 * Stand-in for an obfuscated size and expression helper (no published library holds this name): b is
 * the screen density and c the screen's width that the view factory sets, a(dp) converts dp to whole
 * pixels with that density (else the device's) and d(px) back, and c(expression) tells a conditional expression
 * ("cond ? a : b") from a plain path.
 */
public final class c {
  public static float b = -1f;
  public static int c = -1;

  private c() {}

  public static int a(double dp) {
    float density = b > 0 ? b : Resources.getSystem().getDisplayMetrics().density;
    return (int) Math.round(dp * density);
  }

  /** Pixels to whole dp with the same density: the inverse of a. */
  public static int d(float px) {
    float density = b > 0 ? b : Resources.getSystem().getDisplayMetrics().density;
    return Math.round(px / density);
  }

  public static boolean c(String expression) {
    if (expression == null) {
      return false;
    }
    int q = expression.indexOf('?');
    return q > 0 && expression.indexOf(':', q) > q;
  }
}
