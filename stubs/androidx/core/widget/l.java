package androidx.core.widget;

import android.widget.TextView;

/**
 * Stand-in for an obfuscated text-view helper (no published library holds this name):
 * f(textView, lineHeightPx) sets the line height, through TextViewCompat.
 */
public final class l {
  private l() {}

  public static void f(TextView textView, int lineHeight) {
    TextViewCompat.setLineHeight(textView, lineHeight);
  }
}
