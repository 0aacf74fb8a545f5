/*
 * Callable whose call() declares no checked exception, plus a separate safeCall.
 */
package com.dalveren.shopeetracker.interfaces;

import java.util.concurrent.Callable;

public interface SafeCallable<V> extends Callable<V> {
  V safeCall();

  V call();
}
