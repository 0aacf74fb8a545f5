package com.garena.android.appkit.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the appkit's thread manager (no registry serves the appkit): getInstance() is the
 * shared instance, execute(task) runs the task on a background thread, postToUiThread(task) on the
 * main thread, as post(task) does; postDelayed(task, ms) on the main thread after the delay.
 */
public final class ThreadManager {
  private static final ThreadManager INSTANCE = new ThreadManager();
  private final ExecutorService executor = Executors.newCachedThreadPool();

  public static ThreadManager getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public void postToUiThread(Runnable task) {
    new Handler(Looper.getMainLooper()).post(task);
  }

  public void post(Runnable task) {
    postToUiThread(task);
  }

  public void postDelayed(Runnable task, long delayMillis) {
    new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
  }
}
