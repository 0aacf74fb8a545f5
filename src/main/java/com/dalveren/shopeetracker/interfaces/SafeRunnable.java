package com.dalveren.shopeetracker.interfaces;

import java.io.IOException;

public interface SafeRunnable extends Runnable {
  /**
   * Only safeRun may throw IOException; run, from Runnable, cannot throw checked exceptions.
   */
  void safeRun() throws IOException;

  /**
   * Runs safeRun and catches what it throws, so that the worker thread survives.
   */
  default void run() {
    try {
      safeRun();
    } catch (Throwable t) {
      android.util.Log.e("ShopeeTracker", "task failed", t);
    }
  }
}
