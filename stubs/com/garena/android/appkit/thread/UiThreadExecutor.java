package com.garena.android.appkit.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the appkit's main-thread executor (Garena's appkit, which no registry serves):
 * getInstance().post(task) runs the task on the main thread.
 */
public final class UiThreadExecutor {
  private static final UiThreadExecutor INSTANCE = new UiThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());

  public static UiThreadExecutor getInstance() {
    return INSTANCE;
  }

  public void post(Runnable runnable) {
    handler.post(runnable);
  }
}
