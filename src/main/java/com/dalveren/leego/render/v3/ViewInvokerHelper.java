/*
 * Dispatches a named method call, with its arguments in a JS array, onto a DRERecyclerView and
 * then settles the given promise. Arguments are read by position with the type each target method
 * expects. JS callbacks are wrapped in VVCallBackWrapper before they are passed on. Every case
 * except getItemBound runs on the calling thread and resolves right away, with the lookup value
 * for getDataByKey and with null for the rest. getItemBound resolves later, from a runnable posted
 * to the UI thread. The whole dispatch sits inside a systrace section named "ViewInvoke" plus the
 * method name.
 */
package com.dalveren.leego.render.v3;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.dalveren.leego.js.core.engine.JSCallback;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.uimanager.VVCallBackWrapper;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class ViewInvokerHelper {

  /**
   * m is matched case-sensitively against the cases below. params must hold enough entries of the
   * right types for the chosen case; for example, insertOrReplaceData reads an int at index 0, an
   * int at index 1 and a string at index 2.
   */
  public static void invoke(DRERecyclerView instance, @NonNull String m, DREArray params, DREPromise promise) {
    Trace.beginSection("ViewInvoke" + m);
    // Only getDataByKey assigns this, so calls that return nothing still settle their promise with
    // null.
    Object result = null;
    switch (m) {
    case "scrollTo":
      // Index 0 must be a DREMap and index 1 a JSCallback, otherwise the cast throws
      // ClassCastException before scrollTo runs.
      instance.scrollTo((DREMap)params.get(0), new VVCallBackWrapper((JSCallback)params.get(1)));
      break;
    case "batchUpdateData":
      instance.batchUpdateData(params.getString(0));
      break;
    case "insertOrReplaceData":
      instance.insertOrReplaceData(params.getInt(0), params.getInt(1), params.getString(2));
      break;
    case "setScrollEnabled":
      instance.setScrollEnabled(params.getBoolean(0));
      break;
    case "scrollToTop":
      instance.scrollToTop();
      break;
    case "scrollToDisplayItem":
      instance.scrollToDisplayItem(params.getString(0));
      break;
    case "reloadData":
      instance.reloadData();
      break;
    case "setLoadMoreText":
      instance.setLoadMoreText(params.getString(0));
      break;
    case "registerInfiniteScrollingAction":
      // Unlike the other callback cases, this one also reads an int at index 1 after the callback
      // at index 0.
      instance.registerInfiniteScrollingAction(new VVCallBackWrapper((JSCallback)params.get(0)), params.getInt(1));
      break;
    case "stopInfiniteScrollingAnimation":
      instance.stopInfiniteScrollingAnimation();
      break;
    case "removeInfiniteScrollingAction":
      instance.removeInfiniteScrollingAction();
      break;
    case "registerPullToRefreshAction":
      instance.registerPullToRefreshAction(new VVCallBackWrapper((JSCallback)params.get(0)));
      break;
    case "showPullToRefreshView":
      instance.showPullToRefreshView();
      break;
    case "stopPullToRefreshAnimation":
      instance.stopPullToRefreshAnimation();
      break;
    case "hidePullToRefreshView":
      instance.hidePullToRefreshView();
      break;
    case "handleBeginDrag":
      instance.handleBeginDrag(new VVCallBackWrapper((JSCallback)params.get(0)));
      break;
    case "registerPagingAction":
      instance.registerPagingAction(new VVCallBackWrapper((JSCallback)params.get(0)));
      break;
    case "jumpToNextPagingCard":
      instance.jumpToNextPagingCard();
      break;
    case "jumpToPreviousPagingCard":
      instance.jumpToPreviousPagingCard();
      break;
    case "setLayoutModelArray":
      instance.setLayoutModelArray(params.getString(0));
      break;
    case "cleanTrackingRecords":
      instance.cleanTrackingRecords();
      break;
    case "setForbiddenAreaConfig":
      instance.setForbiddenAreaConfig(params.getString(0));
      break;
    case "getDataByKey":
      // This is the only case whose return value reaches the promise synchronously.
      result = instance.getDataByKey(params.getString(0));
      break;
    case "removeDataByKeys": {
      instance.removeDataByKeys(params.getString(0));
      break;
    }
    case "removeDataByKey": {
        instance.removeDataByKey(params.getString(0));
        break;
    }
    case "updateDataByKey": {
        instance.updateDataByKey(params.getString(0), params.getString(1));
        break;
    }
    case "insertDataAfterKey": {
        instance.insertDataAfterKey(params.getString(0), params.getString(1));
        break;
    }
    case "insertDataBeforeKey": {
        instance.insertDataBeforeKey(params.getString(0), params.getString(1));
        break;
    }
    case "addMoreLayoutModelData": {
      instance.addMoreLayoutModelData(params.getString(0));
      break;
    }
    case "getItemBound": {
      // The bound is read on the UI thread, so invoke returns before the value exists, and the
      // promise is resolved inside the runnable.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // performance tracing hooks around the runnable body
          boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
          if (isMainThread) {
            TraceLogger.enter("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$1", "runnable");
          }
          long startTime = SystemClock.currentThreadTimeMillis();
          promise.resolve(instance.getItemBound(params.getString(0)));
          CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/render/v3/ViewInvokerHelper$1");
          if (isMainThread) {
            TraceLogger.exit("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$1", "runnable");
          }
        }
      });
      // The trace section is closed here, before the posted runnable runs. The early return skips
      // the null resolve at the end, so the promise is settled only once, by the runnable.
      Trace.endSection();
      return;
    }
    // An unknown method name is ignored without error, and its promise still resolves with null.
    default:
      break;
    }
    // This closes the section opened at the start of invoke on the same thread. The resolve runs
    // only after it.
    Trace.endSection();
    promise.resolve(result);
  }
}
