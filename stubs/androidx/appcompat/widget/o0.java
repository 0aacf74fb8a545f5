package androidx.appcompat.widget;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.shopeetask.LaunchConfig;

/**
 * Stand-in for an obfuscated accessor (no published library holds this name): a() gives the
 * application's launch settings.
 */
public final class o0 {
  private o0() {}

  public static LaunchConfig a() {
    return LaunchConfig.get(ShopeeApplication.getInstance());
  }
}
