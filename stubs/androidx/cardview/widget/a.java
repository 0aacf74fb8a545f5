// Stand-in for an obfuscated holder class (no published library holds this name): keeps, in its
// field a_4, the check-in widget's latest job, which the widget and the login listener replace; d(config)
// keeps the config of the take page opened last (in d_config).
package androidx.cardview.widget;

import kotlinx.coroutines.Job;

public final class a {
  public static volatile Job a_4;
  public static volatile Object d_config;

  public static void d(Object config) {
    d_config = config;
  }

  private a() {}
}
