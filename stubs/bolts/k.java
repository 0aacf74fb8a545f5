package bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Stand-in for an obfuscated helper beside the bolts tasks library (no published library holds
 * bolts.k): c(task) runs the task on bolts' background executor; i_2 is bolts' main-thread executor.
 */
public final class k {
  public static final Executor i_2 = Task.UI_THREAD_EXECUTOR;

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
