package com.garena.android.appkit.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the appkit's main-thread runner (obfuscated name, no published library holds it):
 * c() is the shared instance, b(runnable, delayMs) runs the task on the main thread after the delay.
 */
public final class f {
  private static final f INSTANCE = new f();
  private final Handler handler = new Handler(Looper.getMainLooper());

  public static f c() {
    return INSTANCE;
  }

  public void b(Runnable runnable, int delayMs) {
    handler.postDelayed(runnable, delayMs);
  }
}
