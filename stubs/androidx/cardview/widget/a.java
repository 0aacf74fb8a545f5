// Stand-in for an obfuscated holder class (no published library holds this name): keeps, in its
// field a_4, the check-in widget's latest job, which the widget and the login listener replace.
package androidx.cardview.widget;

import kotlinx.coroutines.Job;

public final class a {
  public static volatile Job a_4;

  private a() {}
}
