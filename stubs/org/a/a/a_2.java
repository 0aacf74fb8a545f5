package org.a.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for an obfuscated background runner that no published library holds: a(runnable) runs
 * the task off the main thread, one task after another.
 */
public final class a_2 {
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "a_2");
    thread.setDaemon(true);
    return thread;
  });

  public static void a(Runnable runnable) {
    EXECUTOR.execute(runnable);
  }
}
