package bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Stand-in for an obfuscated helper beside the bolts tasks library (no published library holds
 * bolts.k): c(task) runs the task on bolts' background executor; b(task, executor) on the executor
 * given; i_2 is bolts' main-thread executor, h its background one.
 */
public final class k {
  public static final Executor i_2 = Task.UI_THREAD_EXECUTOR;
  public static final Executor h = Task.BACKGROUND_EXECUTOR;

  private k() {}

  public static <T> Task<T> b(Callable<T> task, Executor executor) {
    return Task.call(task, executor);
  }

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
