package com.dalveren.shopeetracker.interfaces;

import java.io.IOException;

public interface SafeRunnable extends Runnable {
  /**
   * Only safeRun may throw IOException; run, from Runnable, cannot throw checked exceptions.
   */
  void safeRun() throws IOException;

  void run();
}
