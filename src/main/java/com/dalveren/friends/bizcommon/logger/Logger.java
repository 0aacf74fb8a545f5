/*
 * Static logging facade that forwards every call to one replaceable ILogger, by default
 * DefaultLogger writing through SzLog. The error methods consult isDebugPkg, which caches whether
 * the app is a debug build. In other builds they sample by the clock, so only about one call in a
 * hundred goes to error level or remote upload.
 */
package com.dalveren.friends.bizcommon.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.a;

import com.dalveren.friends.bizcommon.ContextHolder;
import com.dalveren.sz.log.SzLog;

import org.jetbrains.annotations.NotNull;

public class Logger {

  /**
   * Tracks whether setImpl has run. It starts false, so the first setImpl replaces the default
   * logger even without needOverride.
   */
  private static boolean sHasSetValue;
  public static final int SAMPLING_RATE = 100;

  private static ILogger sImpl = new DefaultLogger();

  private static Boolean isDebugPkg;

  /**
   * 堆栈打印已被屏蔽，不做任何输出
   *
   * @param e 异常
   */
  public static void printStackTrace(Throwable e) {
  }

  public static void setImpl(@NonNull ILogger impl, boolean needOverride) {
    if (needOverride || !sHasSetValue) {
      sImpl = impl;
      sHasSetValue = true;
    }
  }

  /**
   * Caches its answer: true for package names ending in .int or .debug, otherwise the
   * FLAG_DEBUGGABLE bit. If both lookups throw, for example with a null context, false is cached.
   * clear resets the cache so the next call checks again.
   */
  public static boolean isDebugPkg() {
    if (isDebugPkg != null) {
      return isDebugPkg;
    }
    Context context = ContextHolder.INSTANCE.getContext();
    try {
      if (context.getPackageName().endsWith(".int") || context.getPackageName()
          .endsWith(".debug")) {
        isDebugPkg = true;
        return true;
      }
    } catch (Throwable throwable) {
      printStackTrace(throwable);
    }

    try {
      isDebugPkg = (context.getApplicationInfo().flags
          & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      return isDebugPkg;
    } catch (Throwable throwable) {
      printStackTrace(throwable);

    }
    isDebugPkg = false;
    return false;
  }

  public static void clear() {
    isDebugPkg = null;
  }

  public static void d(@NonNull String content) {
    sImpl.d(content);
  }

  public static void i(@NonNull String content) {
    sImpl.i(content);
  }

  /**
   * debug 包或抽样命中时按 error 输出，否则按 info 输出
   */
  public static void e(@NonNull String content) {
    // Sampling hits when the current millisecond count ends in 00, e.g. 1700 is logged as error
    // but 1701 falls back to info.
    if (isDebugPkg() || System.currentTimeMillis() % SAMPLING_RATE == 0) {
      sImpl.e(content);
    } else {
      sImpl.i(content);
    }
  }

  public static void e(Throwable e, @NonNull String msg) {
    // debug 包总是上报，其他包抽样上报
    boolean uploadRemote = isDebugPkg() || System.currentTimeMillis() % SAMPLING_RATE == 0;
    sImpl.e(e, msg, uploadRemote);
  }

  /**
   * 打印错误日志
   *
   * @param e              the exception
   * @param msg            除exception外的打印内容
   * @param isSendServer  是否上报远端
   */
  public static void e(Throwable e, @NonNull String msg, boolean isSendServer) {
    // debug 包总是上报，其他包抽样上报
    boolean uploadRemote = isDebugPkg() || System.currentTimeMillis() % SAMPLING_RATE == 0;
    // isSendServer becomes the implementation's first upload switch and the sampling result
    // becomes the second.
    sImpl.e(e, msg, isSendServer, uploadRemote);
  }

  public static void log(String tag, String message) {
    sImpl.log(tag, message);
  }

  public static void logWithRelease(@NotNull String tag, @NotNull String message) {
    sImpl.logWithRelease(tag, message);
  }

  public static class DefaultLogger implements ILogger {

    private DefaultLogger() {
    }

    @Override
    public void d(@NonNull String content) {
      SzLog.d(content);
    }

    @Override
    public void i(@NonNull String content) {
      SzLog.info(content);
    }

    @Override
    public void e(@NonNull String content) {
      SzLog.error(content);
    }

    @Override
    public void e(Throwable e, @NonNull String msg, boolean uploadRemote, boolean uploadSherlock) {
      SzLog.error(e, msg, uploadRemote, uploadSherlock);
    }

    @Override
    public void e(Throwable e, @NonNull String msg, boolean uploadRemote) {
      // Fills the first upload switch with the debug-package flag and passes the caller's flag as
      // the second.
      SzLog.error(e, msg, Logger.isDebugPkg(), uploadRemote);
    }

    @Override
    public void log(String tag, String message) {
      SzLog.info(a.c(tag, "| ", message));
    }

    @Override
    public void logWithRelease(String tag, String message) {
      SzLog.infoWithRelease(a.c(tag, "| ", message));
    }
  }
}
