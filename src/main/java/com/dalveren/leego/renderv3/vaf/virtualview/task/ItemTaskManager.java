/*
 * Keeps one ItemUpdateTask per data key in a concurrent map, so that a list item's view can be
 * built and bound to its data ahead of time and later taken with consumeByKey. prepareViewWithData
 * creates or replaces the task for a key. updatePreCalculatedView moves a finished view onto new
 * data keyed by identity hash. The clear, reset and recycle methods release or walk the views the
 * tasks hold. A bounded queue of recently bound keys shields those tasks from clearToCache, and
 * destroy sets a flag that changes how clearAllPreCalculatedViews hands views back.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.task;

import android.os.Trace;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.renderv3.util.JSONUtil;
import com.dalveren.leego.renderv3.util.Size;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DataWrapper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.DREYogaPool;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class ItemTaskManager {


    private final VafContext containerContext;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why most methods return early on a
     * null key before touching the map.
     */
    private final Map<Object, ItemUpdateTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Most recent keys passed to bindKey, oldest first, capped at mMaxItemCount; clearToCache
     * leaves alone any task whose key is in here.
     */
    private final LinkedList<Object> mShouldKeepKeys = new LinkedList<>();
    /**
     * Milliseconds runOrWait blocks on an unfinished future before giving up.
     */
    public static final long TIME_OUT = 1000;
    public static final String TAG = "VV-AsyncCalcScheduler";
    /**
     * Cap for mShouldKeepKeys; it only grows, and while it is 0 bindKey records nothing.
     */
    private int mMaxItemCount = 0;
    /**
     * Set by destroy; once true, clearAllPreCalculatedViews stops returning views to the view
     * manager and instead frees yoga nodes of finished tasks when yoga reuse is enabled.
     */
    private boolean isFinished = false;

    public ItemTaskManager(VafContext context) {
        containerContext = context;
    }

    /**
     * Appends the key, then drops the oldest entries until the size fits the cap: with a cap of 3,
     * binding A, B, C, D leaves B, C, D. Duplicates are not merged, so a key bound twice takes two
     * slots.
     */
    public void bindKey(Object key) {
        if (mMaxItemCount <= 0) {
            return;
        }
        mShouldKeepKeys.addLast(key);

        while (mShouldKeepKeys.size() > mMaxItemCount) {
            mShouldKeepKeys.removeFirst();
        }
    }

    /**
     * Only raises the cap: setting 5 then 3 leaves 5. The queue is not trimmed here, only on the
     * next bindKey.
     */
    public void setMaxItemCount(int maxItemCount) {
        if (maxItemCount > mMaxItemCount) {
            mMaxItemCount = maxItemCount;
        }
    }

    /**
     * Removes the task for each non-null key, detaches its view and cancels its future; an
     * exception from one task is reported and the loop goes on. Passing the map's own key iterator
     * is allowed because ConcurrentHashMap iterators tolerate removal during iteration.
     */
    public void clearAllPreCalculatedViews(Iterator<Object> it) {
        while (it.hasNext()) {
            Object dataKey = it.next();
            if (dataKey == null) {
                continue;
            }
            ItemUpdateTask itemUpdateTask = mTaskMap.remove(dataKey);
            if (itemUpdateTask != null) {
                try {
                    DREViewBase old = itemUpdateTask.viewBase;
                    // The view is detached before it goes back, so the task object no longer
                    // points at a pooled view.
                    itemUpdateTask.viewBase = null;
                    // Only scheduled tasks give their view back, and only before destroy has run.
                    if (itemUpdateTask.future != null &&
                            old != null && !isFinished) {
                        containerContext.getViewManager().recycle(old);
                    }

                    if (DREViewBase.LOG_LAYOUT) {
                        Objects.toString(itemUpdateTask.dataKey);
                    }
                    if (DREYogaPool.INSTANCE.getEnableReuse()) {
                        // After destroy, with reuse on, a finished task's view has only its yoga
                        // nodes released.
                        if (isFinished && itemUpdateTask.future != null
                                && itemUpdateTask.future.isDone()) {
                            if (old != null) {
                                old.recycleYoga();
                            }
                        }
                    }
                    itemUpdateTask.cancel();
                } catch (Exception e) {
                    ExceptionReporter.INSTANCE.report(e);
                }
            }
        }
    }

    public void clearToCache(Object dataKey) {
        clearToCache(dataKey, null);
    }

    /**
     * Does nothing unless the "dre_memory_opt" lifecycle toggle is on and the context counts at
     * least 1000 nodes. With no task, the passed viewBase (null from the one-argument overload) is
     * recycled with the true flag. A task not tied to an ItemContainer is cleared. A task with a
     * container is left untouched.
     */
    public void clearToCache(Object dataKey, DREViewBase viewBase) {
        if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            return;
        }
        if (containerContext.totalNodeCount.get() < 1000) {
            return;
        }
        ItemUpdateTask itemUpdateTask = mTaskMap.get(dataKey);
        // Recently bound keys keep their prepared views.
        if (itemUpdateTask != null && mShouldKeepKeys.contains(dataKey)) {
            return;
        }
        if (null != itemUpdateTask && null == itemUpdateTask.container) {
            itemUpdateTask.clear();
        } else if (itemUpdateTask == null) {
            containerContext.getViewManager().recycle(viewBase, true);
        }
    }

    public void prepareViewWithData(String type, Object data
            , ViewGroup.LayoutParams layoutParams, VafContext context, Object dataKey) {
        // Defaults canRecycle to false, so a new task is always scheduled at once.
        prepareViewWithData(type, data, layoutParams, context, dataKey, false);
    }

    public void prepareViewWithData(String type, Object data
            , ViewGroup.LayoutParams layoutParams, VafContext context, Object dataKey, boolean isSync) {
        prepareViewWithData(type, data, layoutParams, context, dataKey, isSync, false);
    }

    /**
     * 其实也是异步计算的逻辑，异步获取View来建立绑定关系。
     * 此处的dataKey，是建立数据到View绑定关系的数据
     *
     * @param type         数据类型
     * @param data         数据
     * @param layoutParams 布局参数
     * @param dataKey      绑定View的key
     */
    public void prepareViewWithData(String type, Object data
            , ViewGroup.LayoutParams layoutParams, VafContext context, Object dataKey, boolean isSync, boolean canRecycle) {
        prepareViewWithData(type, data, layoutParams, context, dataKey, isSync, canRecycle, false);
    }

    /**
     * 其实也是异步计算的逻辑，异步获取View来建立绑定关系。
     * 此处的dataKey，是建立数据到View绑定关系的数据
     *
     * @param type         数据类型
     * @param data         数据
     * @param layoutParams 布局参数
     * @param dataKey      绑定View的key
     */
    public void prepareViewWithData(String type, Object data
            , ViewGroup.LayoutParams layoutParams, VafContext context, Object dataKey
            , boolean isSync, boolean canRecycle, boolean checkSuccess) {
        // Without type, data or key nothing is scheduled.
        if (data == null || type == null || dataKey == null) {
            return;
        }

        if (DREViewBase.LOG_LAYOUT) {
            dataKey.toString();
        }
        ItemUpdateTask itemUpdateTask = mTaskMap.get(dataKey);
        if (itemUpdateTask != null) {
            // The existing task is replaced when the data is a different object by reference, when
            // checkSuccess is asked for, or when the success-check toggle is on and the old task
            // has not finished with true. isSuccess polls without waiting. In any other case the
            // existing task is kept and this call does nothing.
            if (itemUpdateTask.data != data || checkSuccess
                    || (ToggleManager.INSTANCE.getCheckItemTaskSuccess() && !itemUpdateTask.isSuccess())) {
                // The old future is cancelled before the new task starts. The new task inherits
                // the old viewBase, so call() skips creating a view and only rebinds data.
                itemUpdateTask.cancel();
                mTaskMap.remove(dataKey);

                ItemUpdateTask task = new ItemUpdateTask();
                task.type = type;
                task.data = data;
                if (checkSuccess) {
                    // With checkSuccess the data is wrapped with partial yoga update turned off
                    // before binding.
                    DataWrapper dataWrapper = PartRenderHelper.INSTANCE.getDataWrapper(data);
                    dataWrapper.setPartUpdateYoga(false);
                    task.data = dataWrapper;
                }
                task.dataKey = dataKey;
                task.viewBase = itemUpdateTask.viewBase;
                task.layoutParams = layoutParams;
                task.context = context;
                task.updateFeature(isSync);
                mTaskMap.put(dataKey, task);
            }
        } else {
            itemUpdateTask = new ItemUpdateTask();
            itemUpdateTask.context = context;
            itemUpdateTask.type = type;
            itemUpdateTask.data = data;
            itemUpdateTask.dataKey = dataKey;
            itemUpdateTask.layoutParams = layoutParams;
            // A new task starts now only when sync, non-recyclable or with the memory toggle off.
            // Otherwise it stays without a future, and consumeByKey runs it on the calling thread
            // or prepareViewWithData(Object, boolean) schedules it later.
            if (isSync || !canRecycle || !DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
                itemUpdateTask.updateFeature(isSync);
            }
            mTaskMap.put(dataKey, itemUpdateTask);
        }

    }

    /**
     * Returns the task's view once runOrWait succeeds, meaning the future ended without exception
     * or timeout; the view may still be null if call() returned early. The task stays in the map.
     */
    public DREViewBase consumeByKey(Object key) {
        if (key == null) {
            return null;
        }
        ItemUpdateTask task = mTaskMap.get(key);
        if (null == task) {
            if (DREViewBase.LOG_LAYOUT) {
                key.toString();
            }
            return null;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("consumeInner.runOrWait");
        }
        boolean result = task.runOrWait();
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
        return result ? task.viewBase : null;
    }

    /**
     * The old task is looked up by System.identityHashCode of oldKey, so only tasks stored under
     * such an Integer key match. Returns false when there is no task or it holds no view, and true
     * once a replacement task is scheduled.
     */
    public boolean updatePreCalculatedView(Object oldKey, Object data) {
        if (oldKey == null) {
            return false;
        }
        int oldKeyIdentity = System.identityHashCode(oldKey);

        ItemUpdateTask itemUpdateTask = mTaskMap.remove(oldKeyIdentity);
        if (itemUpdateTask == null) {
            if (DREViewBase.LOG_LAYOUT) {
                int shortKey = oldKeyIdentity % 1000;
            }
            return false;
        }

        DREViewBase dreViewBase = itemUpdateTask.viewBase;
        if (dreViewBase == null) {
            itemUpdateTask.cancel();
            return false;
        }

        // data is cast to a fastjson JSONObject, so any other type throws ClassCastException.
        String newType = JSONUtil.optString((JSONObject) data, "type");
        ItemUpdateTask newTask = new ItemUpdateTask();
        newTask.type = newType;
        newTask.data = data;
        newTask.context = containerContext;
        // The view is kept only if the old task finished and the new "type" equals the view's node
        // path. Otherwise it is recycled below and call() builds a fresh one.
        if (itemUpdateTask.future != null && itemUpdateTask.future.isDone() && newTask.type.equals(dreViewBase.getNodePath())) {
            newTask.viewBase = dreViewBase;
            //模板变更，需要替换ItemCard的view
            if (ToggleManager.INSTANCE.getEnableItemCard() && newTask.isItemCardData()
                    && dreViewBase.isItemCard()) {
                String templateIdVersion = dreViewBase.getItemCardInfo().getItemCardTemplateId() + ItemUpdateTask.ITEM_CARD_SEPARATOR + dreViewBase.getItemCardInfo().getItemCardTemplateVersion();
                if (!ItemUpdateTask.isSameTemplate(newTask.type, templateIdVersion)) {
                    newTask.viewBase = null;
                }
            }
        } else {
            containerContext.getViewManager().recycle(dreViewBase);
        }
        itemUpdateTask.cancel();
        // Keyed by the identity hash of the new data, so a later updatePreCalculatedView(data,
        // ...) finds it.
        newTask.dataKey = System.identityHashCode(data);
        newTask.updateFeature(false);
        mTaskMap.put(newTask.dataKey, newTask);

        if (DREViewBase.LOG_LAYOUT) {
            Objects.toString(newTask.dataKey);
        }

        return true;
    }

    /**
     * Like the bulk clear for a single key, but recycles regardless of destroy and never releases
     * yoga nodes.
     */
    public void clearPreCalculatedByKey(Object dataKey) {
        if (dataKey == null) {
            return;
        }
        ItemUpdateTask itemUpdateTask = mTaskMap.remove(dataKey);
        if (itemUpdateTask != null) {
            try {
                DREViewBase old = itemUpdateTask.viewBase;
                itemUpdateTask.viewBase = null;
                if (itemUpdateTask.future != null &&
                        old != null) {
                    containerContext.getViewManager().recycle(old);
                }
                itemUpdateTask.cancel();
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
    }

    public void clearAllPreCalculatedViews() {
        clearAllPreCalculatedViews(mTaskMap.keySet().iterator());
    }

    /**
     * Walks every task's view; an exception on one view is reported and the rest are still reset.
     * recycleNativeView and recycleYoga below follow the same pattern.
     */
    public void reset(boolean force) {
        for (ItemUpdateTask it : mTaskMap.values()) {
            if (it == null) {
                continue;
            }
            try {
                if (it.viewBase != null) {
                    it.viewBase.reset(force);
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
    }

    public void recycleNativeView() {
        for (ItemUpdateTask it : mTaskMap.values()) {
            if (it == null) {
                continue;
            }
            try {
                if (it.viewBase != null) {
                    it.viewBase.recycleNativeView();
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
    }

    public void recycleYoga() {
        for (ItemUpdateTask it : mTaskMap.values()) {
            if (it == null) {
                continue;
            }
            try {
                if (it.viewBase != null) {
                    it.viewBase.recycleYoga();
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
    }


    /**
     * Size captured the first time call() bound data for this task; null when there is no task or
     * it has not bound yet.
     */
    public Size getSize(Object obj) {
        ItemUpdateTask task = mTaskMap.get(obj);
        if (task != null) {
            return task.originSize;
        }
        return null;
    }

    /**
     * True once the task has been started, even if it is still running or was cancelled.
     */
    public boolean hasFutureTask(Object obj) {
        if (obj == null) {
            return false;
        }
        ItemUpdateTask task = mTaskMap.get(obj);
        return task != null && task.future != null;
    }

    /**
     * Starts a lazily created task, either synchronously or on the page's async executor rather
     * than the shared pool; tasks already started are left as they are.
     */
    public void prepareViewWithData(Object obj, boolean isSync) {
        ItemUpdateTask task = mTaskMap.get(obj);
        if (task != null && task.future == null) {
            task.updateFeature(false, isSync);
        }
    }

    /**
     * Never blocks: the view is returned only when the future is done and not cancelled, without
     * checking what call() returned.
     */
    public DREViewBase getBindViewBase(Object obj) {
        if (obj == null) {
            return null;
        }
        ItemUpdateTask task = mTaskMap.get(obj);
        if (task != null) {
            Future<?> future = task.future;
            if (future != null && future.isDone()) {
                if (future.isCancelled()) {
                    DRELogger.INSTANCE.log("ItemTaskManager getBindViewBase fail " + task.type, null);
                    return null;
                }
                return task.viewBase;
            }
        }
        return null;
    }


    public void destroy() {
        // The flag is set before clearing so the clear path releases yoga nodes instead of
        // recycling views.
        isFinished = true;
        clearAllPreCalculatedViews();
    }

    /**
     * A task with a container is skipped by clearToCache, and call() pushes its view into that
     * container.
     */
    public void updateContainer(Object obj, ItemContainer itemContainer) {
        if (obj == null) {
            return;
        }

        ItemUpdateTask itemUpdateTask = mTaskMap.get(obj);
        if (itemUpdateTask != null) {
            itemUpdateTask.container = itemContainer;
        }
    }

}
