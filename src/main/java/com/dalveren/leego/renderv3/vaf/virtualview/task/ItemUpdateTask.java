/*
 * Builds or reuses one item's view, binds its data and records the first laid-out size, then posts
 * to the UI thread to place the view in its ItemContainer. The post only swaps the view if the
 * container still carries the same key. updateFeature starts the work synchronously on the caller,
 * on the ThreadManager pool or on the page's async executor. runOrWait and isSuccess read the
 * outcome, and cancel and clear stop it. Fields are volatile so that writes by the manager, the
 * worker and the UI thread are seen by each other.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.task;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.util.Size;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.view.ItemContainer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class ItemUpdateTask implements Callable<Boolean> {
    public volatile Object data;
    public volatile Object dataKey;
    public volatile DREViewBase viewBase;
    public volatile String type;
    public volatile VafContext context;
    public volatile ViewGroup.LayoutParams layoutParams;
    public volatile Future<?> future;
    /**
     * Passed negated to cancel, so a synchronous task, which ran on the caller's own thread, is
     * never interrupted.
     */
    public volatile boolean isSyncTask;
    public static final String ITEM_CARD_SEPARATOR = "#";
    public volatile ItemContainer container;
    /**
     * Set once and kept when the task is rebound.
     */
    public volatile Size originSize = null;

    /**
     * No-op when never started or already finished.
     */
    public void cancel() {
        if (future != null && !future.isDone()) {
            future.cancel(!isSyncTask);
        }
    }

    /**
     * Leaves everything in place when never started, or when the view is mounted or its native
     * view is attached to a window. Otherwise it recycles the view and nulls the view and future,
     * so the next runOrWait rebuilds from scratch.
     */
    public void clear() {
        if (future == null) {
            return;
        }
        if (viewBase != null) {
            if (viewBase.isMount) {
                return;
            }
            View view = viewBase.getNativeView();
            if (view != null && view.isAttachedToWindow()) {
                return;
            }
        }
        if (viewBase != null) {
            context.getViewManager().recycle(viewBase, true);
        }
        if (future != null) {
            future.cancel(!isSyncTask);
        }
        viewBase = null;
        future = null;
    }

    /**
     * Rewrites type "itemCard" in place from the data: templateId "a" and templateVersion "2"
     * become "a#2", and the method returns true. Any other type counts as item-card data only if
     * it contains the separator.
     */
    public boolean isItemCardData() {
        if ("itemCard".equals(type)) {
            type = getTemplateIdFromTangramDta(data) + ITEM_CARD_SEPARATOR + getTemplateVersionFromTangramDta(data);
            return true;
        } else {
            return !TextUtils.isEmpty(type) && type.contains(ITEM_CARD_SEPARATOR);
        }
    }

    /**
     * Reads templateId from a fastjson or org.json object; data of any other kind gives an empty
     * string.
     */
    public static String getTemplateIdFromTangramDta(Object data) {
        if (data instanceof com.alibaba.fastjson.JSONObject) {
            return ((com.alibaba.fastjson.JSONObject) data).getString("templateId");
        } else if (data instanceof JSONObject) {
            return ((JSONObject) data).optString("templateId");
        }
        return "";
    }

    public static String getTemplateVersionFromTangramDta(Object data) {
        if (data instanceof com.alibaba.fastjson.JSONObject) {
            return ((com.alibaba.fastjson.JSONObject) data).getString("templateVersion");
        } else if (data instanceof JSONObject) {
            return ((JSONObject) data).optString("templateVersion");
        }

        return "";
    }

    // Stack trace printing is suppressed.
    public static void printStackTrace(Exception e) {
    }

    /**
     * Polls with a zero timeout. It is true only if the task finished with Boolean true; running,
     * cancelled or failed tasks are caught and give false.
     */
    public boolean isSuccess() {
        if (future != null) {
            try {
                boolean result = (Boolean) future.get(0, TimeUnit.MILLISECONDS);
                return result;
            } catch (Exception e) {
                return false;
            }

        }

        return false;

    }

    /**
     * An unstarted task runs on the calling thread and returns true whatever call() returned. A
     * finished one returns true. Otherwise it waits up to TIME_OUT. Timeouts and execution
     * failures are reported; cancellation returns false without a report.
     */
    public boolean runOrWait() {
        try {
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start(this.context.getCurActivity(), this.type + ".runOrWait", null, "");
            }
            if (future == null) {
                // Stored before run so the cancellation checks inside call() see this future.
                FutureTask future = new FutureTask(this);
                this.future = future;
                future.run();
                return true;
            }

            if (future.isDone()) {
                return true;
            }

            future.get(ItemTaskManager.TIME_OUT, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            if (DREDebugUtil.INSTANCE.getEnable()) {
                printStackTrace(e);
            }
            if (e instanceof TimeoutException || e instanceof ExecutionException) {
                ExceptionReporter.INSTANCE.report(new Exception(" exception when get ItemUpdateTask result" + " : " + this.type + " ", e));
            }
            return false;
        } finally {
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end(this.context.getCurActivity(), this.type + ".runOrWait", null, "");
            }
        }
    }

    public void updateFeature(boolean isSync) {
        updateFeature(isSync, true);
    }

    /**
     * isSyncTask is set first so cancel knows whether interrupting is allowed. The one-argument
     * overload picks the ThreadManager pool for async work.
     */
    public void updateFeature(boolean isSync, boolean runOnExecutor) {
        isSyncTask = isSync;
        if (isSync) {
            FutureTask future = new FutureTask(this);
            this.future = future;
            future.run();
        } else if (runOnExecutor) {
            this.future = ThreadManager.runOnPoolThread(this);
        } else {
            this.future = context.pageContext.getLIST_ASYNC_UPDATE_EXECUTOR().submit(this);
        }
    }

    @Override
    public Boolean call() throws Exception {
        // Thread.interrupted also clears the interrupt flag; the same check recurs between steps
        // so cancelled work stops early with false.
        if (Thread.interrupted() || (future != null && future.isCancelled())) {
            return false;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("calculateNode" + this.type);
        }
        // Only creates a view when none was inherited from a replaced task.
        if (viewBase == null) {
            if (ToggleManager.INSTANCE.getEnableItemCard() && isItemCardData()) {
                // Two parts (id#version) look up an entry through the SDK, and an empty entry
                // aborts. Four parts are taken as id, version, entry and an extra value: "a#b#c#d"
                // calls getItemCardView("c", "a", "b", "d"). Any other count aborts.
                String[] array = this.type.split(ITEM_CARD_SEPARATOR);
                if (array != null && array.length == 2) {
                    String vertex = ItemCardSDK.INSTANCE.getItemCardEntry(!(this.context instanceof ItemCardVafContext), context.getDreBundleName(), context.getDreVersionCode(), array[0], array[1]);
                    if (!TextUtils.isEmpty(vertex)) {
                        viewBase = this.context.getViewManager().getItemCardView(vertex, getTemplateIdFromTangramDta(this.data), getTemplateVersionFromTangramDta(this.data), "", this.context);
                    } else {
                        return endDetailTrace();
                    }
                } else if (array != null && array.length == 4) {
                    viewBase = this.context.getViewManager().getItemCardView(array[2], array[0], array[1], array[3], this.context);
                } else {
                    return endDetailTrace();
                }
            } else {
                viewBase = this.context.getViewManager().getView(this.type, this.context);
            }
        }
        // External size is set before binding so the data is laid out against it.
        if (layoutParams != null) {
            viewBase.setExternalLayoutParams(layoutParams.width, layoutParams.height);
        }
        if (Thread.interrupted() || (future != null && future.isCancelled())) {
            return endDetailTrace();
        }
        viewBase.setVDataSync(this.data, false);
        YogaNode yogaNode = viewBase.getDREComLayoutParams().yogaNode;
        // Recorded only once; float layout values are truncated, so 120.7 becomes 120.
        if (originSize == null && yogaNode != null) {
            originSize = new Size();
            originSize.mHeight = (int) yogaNode.getLayoutHeight();
            originSize.mWidth = (int) yogaNode.getLayoutWidth();
        }
        if (Thread.interrupted() || (future != null && future.isCancelled())) {
            return endDetailTrace();
        }
        // The container must exist, be mounted and still be tagged with this dataKey, so a
        // container reused for another item keeps its view.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/leego/renderv3/vaf/virtualview/task/ItemUpdateTask$1", "runnable");
                }
                long currentThreadTime = SystemClock.currentThreadTimeMillis();
                if (container != null && container.isMount) {
                    Object tag = container.getTag(R.id.DRE_ITEM_KEY);
                    if (viewBase != null && tag.equals(dataKey)) {
                        container.asyncLayout = false;
                        if (DREDebugUtil.INSTANCE.getPerfTest()) {
                            DRETrackRecord.INSTANCE.start(context.getCurActivity(), type + ".updateViewBase", null, "");
                        }
                        container.updateViewBase(viewBase);
                        if (DREDebugUtil.INSTANCE.getPerfTest()) {
                            DRETrackRecord.INSTANCE.end(context.getCurActivity(), type + ".updateViewBase", null, "");
                        }
                    }
                }
                CpuAsmEntry.asmRunnableEntry(currentThreadTime, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/task/ItemUpdateTask$1");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/leego/renderv3/vaf/virtualview/task/ItemUpdateTask$1", "runnable");
                }
            }
        });
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
        // A cancel after the post still reports false, though the UI runnable is already queued.
        if (Thread.interrupted() || (future != null && future.isCancelled())) {
            return false;
        }
        return true;
    }

    /**
     * Closes the trace section opened in call() and returns false, so every early exit reports
     * failure.
     */
    private static boolean endDetailTrace() {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal.
     */
    public static boolean isSameTemplate(String type, String typeFromItemCard) {
        return TextUtils.equals(type, typeFromItemCard);
    }
}
