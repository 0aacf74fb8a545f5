package bolts;

import java.util.concurrent.Callable;

/**
 * Stand-in for an obfuscated helper beside the bolts tasks library (no published library holds
 * bolts.k): c(task) runs the task on bolts' background executor.
 */
public final class k {
  private k() {}

  public static <T> Task<T> c(Callable<T> task) {
    return Task.callInBackground(task);
  }

  public static Task<Void> c(final Runnable task) {
    return Task.callInBackground(() -> {
      task.run();
      return null;
    });
  }
}
