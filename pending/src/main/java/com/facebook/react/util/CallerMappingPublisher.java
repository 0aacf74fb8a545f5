/*
 * Publishes React Native bridge and native-view invocation events to one registered receiver,
 * skipping blacklisted bundles. Each fire method checks the receiver and blacklist on the caller's
 * thread. It then dispatches the callback through executeWithHook, which posts it to the ANR
 * handler or runs it on the global fixed executor or the given executor, reporting any dispatch
 * failure instead of throwing.
 */
package com.facebook.react.util;

import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.apm.thread.ThreadHookSwitch;
import com.dalveren.app.apm.thread.ThreadPoolRegistry;
import com.dalveren.app.asm.anr.threadpool.AnrExecutorHelper;
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolHelper;
import com.dalveren.app.asm.fix.threadpool.global.GlobalFixedExecutor;

import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class CallerMappingPublisher {

  /**
   * Dispatch target for the fire methods; when a task actually reaches it, callbacks run one at a
   * time in submission order.
   */
  private static final Executor executor = Executors.newSingleThreadExecutor();

  /**
   * Bundle names whose events are dropped; null means every bundle is published.
   */
  public static HashSet<String> BLACKLISTS;

  // Runs the task, then registers the pool for monitoring when thread hooking is on.
  public static void executeWithHook(Executor executor, Runnable runnable) {

    executeProxied(executor, runnable);

    if (ThreadHookSwitch.instance.isEnabled()) {
      if (executor instanceof ThreadPoolExecutor) {
        ThreadPoolRegistry.pools.put((ThreadPoolExecutor) executor, 0);
      }
    }
  }

  // Hands the task to the ANR handler when available, otherwise runs it directly or on the global executor.
  public static void executeProxied(Executor executor, Runnable runnable) {
    if (AnrThreadPoolHelper.isEnabled()
        && AnrThreadPoolHelper.isHandlerReady()) {
      try {
        AnrThreadPoolHelper.handler.post(
            new AnrExecutorHelper.AnrRunnableWrapper(executor, runnable));
      } catch (Throwable e) {
        // If posting to the handler throws, the task falls through to the same direct dispatch as
        // the non-ANR branch below, so it is not lost.
        e.getMessage();
        try {
          if (AnrExecutorHelper.shouldUseGlobalExecutor(runnable, executor)) {
            GlobalFixedExecutor.executor.execute(runnable);
          } else {
            executor.execute(runnable);
          }
        } catch (Throwable throwable) {
          ApmManager.getInstance().reportException(throwable);
        }
      }
    } else {
      try {
        if (AnrExecutorHelper.shouldUseGlobalExecutor(runnable, executor)) {
          GlobalFixedExecutor.executor.execute(runnable);
        } else {
          executor.execute(runnable);
        }
      } catch (Throwable e) {
        ApmManager.getInstance().reportException(e);
      }
    }
  }

  public static CallerMappingReceiver RECEIVER;

  public static void fireInvokeRNBridge(String bundle, String uri) {
    if (RECEIVER != null && shouldFire(bundle)) {
      executeWithHook(executor, () -> RECEIVER.onInvokeRNBridge(bundle, uri));
    }
  }

  public static void fireInvokeNativeView(String bundle) {
    if (RECEIVER != null && shouldFire(bundle)) {
      executeWithHook(executor, () -> RECEIVER.onInvokeNativeView(bundle));
    }
  }

  private static boolean shouldFire(String bundle) {
    // Reads the field once so the null check and the lookup use the same set; with {"home"},
    // "home" is dropped and "cart" fires.
    HashSet<String> set = BLACKLISTS;
    return set == null || !set.contains(bundle);
  }
}
