/*
 * Supplies a lazily created shared pool for React Native remote image download work and dispatches
 * tasks to it. The pool is built on the first getInstance call through newHookedFixedThreadPool,
 * with twice as many threads as there are processors. newHookedFixedThreadPool picks one of three
 * pool constructions by configuration flags and registers the result for monitoring when thread
 * hooking is on. post routes each task through executeWithHook and executeProxied. These post the
 * task to the ANR handler when that is enabled and ready, and otherwise run it on the global fixed
 * executor or this pool, reporting failures rather than throwing.
 */
package com.facebook.react.util;

import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.apm.thread.ThreadHookSwitch;
import com.dalveren.app.apm.thread.ThreadPoolRegistry;
import com.dalveren.app.asm.anr.threadpool.AnrExecutorHelper;
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolHelper;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.app.asm.fix.threadpool.ThreadPoolFixUtil;
import com.dalveren.app.asm.fix.threadpool.config.ThreadPoolFixConfig;
import com.dalveren.app.asm.fix.threadpool.global.GlobalFixedExecutor;
import com.dalveren.app.asm.fix.threadpool.pool.FixedPoolFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class IOExecutor {

  private static IOExecutor ioExecutor;

  private IOExecutor() {}

  /**
   * Built in the constructor, so the pool exists from the first getInstance call; on a 4-core
   * device it has 8 threads.
   */
  private final Executor executor =
      newHookedFixedThreadPool(
          Runtime.getRuntime().availableProcessors() * 2,
          new ThreadFactory() {
            // Numbering starts at 1 per factory, so thread names end in 1, 2, 3 and so on.
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
              String name = "RN remote image download IO " + count.getAndIncrement();
              Thread thread = new Thread(r, name);
              // A failure while adjusting the thread is reported and the unmodified thread is
              // still returned, so thread creation does not fail because of it.
              try {
                if (ThreadFixer.shouldFix()) {
                  ThreadFixer.fix(thread);
                }
              } catch (Throwable e) {
                ApmManager.getInstance().reportException(e);
              }
              return thread;
            }
          });

  public static ExecutorService newHookedFixedThreadPool(
      int nThreads, ThreadFactory threadFactory) {
    ExecutorService executor =
        newFixedThreadPoolWithFix(nThreads, threadFactory, "com/facebook/react/util/IOExecutor");
    if (ThreadHookSwitch.instance.isEnabled()) {
      // The cast requires whichever construction path ran to yield a ThreadPoolExecutor; the
      // registry value stored is always 0.
      ThreadPoolRegistry.pools.put((ThreadPoolExecutor) executor, 0);
    }
    return executor;
  }

  public static ExecutorService newFixedThreadPoolWithFix(
      int nThreads, ThreadFactory threadFactory, String proxyTag) {
    // Precedence: the fix-config factory wins, then a plain fixed pool with the factory wrapped
    // under proxyTag, and only when both switches are off the unwrapped factory.
    if (ThreadPoolFixConfig.instance.isEnabled()) {
      return FixedPoolFactory.instance.newFixedThreadPool(nThreads, threadFactory);
    } else if (ThreadPoolFixUtil.isEnabled()) {
      return Executors.newFixedThreadPool(
          nThreads, ThreadPoolFixUtil.wrapFactory(threadFactory, proxyTag));
    }
    return Executors.newFixedThreadPool(nThreads, threadFactory);
  }

  /**
   * Synchronized so that concurrent first calls create only one instance and therefore only one
   * pool.
   */
  public static synchronized IOExecutor getInstance() {
    if (ioExecutor == null) {
      ioExecutor = new IOExecutor();
    }
    return ioExecutor;
  }

  public void post(Runnable runnable) {
    executeWithHook(executor, runnable);
  }

  // Runs the task, then registers the pool for monitoring when thread hooking is on.
  public static void executeWithHook(Executor executor, Runnable runnable) {

    executeProxied(executor, runnable);

    if (ThreadHookSwitch.instance.isEnabled()) {
      if (executor instanceof ThreadPoolExecutor) {
        // Re-registering the same pool replaces its entry with the same value, so repeated posts
        // keep one entry per pool.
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
}
