package bolts;

import java.util.concurrent.Callable;

/**
 * Stand-in for an obfuscated helper beside the bolts tasks library (no published library holds
 * bolts.h): c(task) runs the task on bolts' background executor.
 */
public final class h {
  private h() {}

  public static <T> Task<T> c(Callable<T> task) {
    return Task.callInBackground(task);
  }
}
