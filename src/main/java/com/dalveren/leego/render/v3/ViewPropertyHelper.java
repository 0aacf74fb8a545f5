/*
 * Reads and writes two named properties of a DRERecyclerView, scrollToTopConfigs and
 * enableTapToDismissKeyBoard, given as strings. setProperty runs on the caller's thread: it parses
 * the configs from JSON and the flag as a boolean, and ignores any other key. getProperty posts
 * its work to the UI thread and settles the promise there, rejecting names it does not know.
 */
package com.dalveren.leego.render.v3;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.util.HMGsonUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class ViewPropertyHelper {

  public static void setProperty(DRERecyclerView instance, @NonNull String key, String value) {
    Trace.beginSection("setProperty" + key);
    switch (key) {
      case "scrollToTopConfigs": {
        // value is deserialised by HMGsonUtil into a ScrollToTopConfigs object.
        ScrollToTopConfigs configs = HMGsonUtil.fromJson(value, ScrollToTopConfigs.class);
        instance.setScrollToTopConfigs(configs);
        break;
      }
      case "enableTapToDismissKeyBoard": {
        // parseBoolean gives true only for "true" in any letter case; any other text, including
        // null, gives false.
        instance.setEnableTapToDismissKeyBoard(Boolean.parseBoolean(value));
        break;
      }
      default:
    }
    Trace.endSection();
  }

  /**
   * Returns at once; the property value or the rejection arrives later through the promise, from
   * the UI thread.
   */
  public static void getProperty(DRERecyclerView instance, @NonNull String propertyName, DREPromise promise) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // performance tracing hooks around the runnable body
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
          TraceLogger.enter("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
        }
        long startTime = SystemClock.currentThreadTimeMillis();
        Object result = null;
        Trace.beginSection("getProperty" + propertyName);
        switch (propertyName) {
          case "scrollToTopConfigs":
            result = instance.getScrollToTopConfigs();
            break;
          case "enableTapToDismissKeyBoard":
            // Concatenating with "" turns the flag into the string "true" or "false", the same
            // form setProperty accepts.
            result = "" + instance.getEnableTapToDismissKeyBoard();
            break;
          default:
            // For an unknown name the promise is rejected, and the same closing steps as the
            // normal path run before returning, so the trace section and hooks stay paired.
            promise.reject(new Exception("propertyName not found " + propertyName));
            Trace.endSection();
            CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/render/v3/ViewPropertyHelper$1");
            if (isMainThread) {
              TraceLogger.exit("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
            }
            return;
        }
        promise.resolve(result);
        Trace.endSection();
        CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/render/v3/ViewPropertyHelper$1");
        if (isMainThread) {
          TraceLogger.exit("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
        }
      }
    });
  }
}
