/*
 * Pools rendering nodes and native Views per view type so a page can reuse them instead of
 * building new ones. getView and getItemCardView take a node from mNodeCache when one is queued,
 * re-binding it to the caller's context, or else create one through a factory. recycle(node, ...)
 * returns nodes to one of two pools, depending on whether the node still holds a native view, and
 * recycleNativeView pools bare Views. All queues are concurrent, and queue creation in the locked
 * paths happens under a lock. destroy drains only mNodeCache, destroying each node, and then
 * destroys the factory.
 */
package com.dalveren.leego.renderv3.vaf.framework;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ViewFactoryOfItemCard;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.IViewFactory;
import com.dalveren.leego.renderv3.vaf.virtualview.ViewFactory;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewManager {
    private static final String TAG = "VV-ViewManager";
    private VVPageContext pageContext;
    /**
     * Nodes recycled without a native view, read by both getView overloads and getItemCardView;
     * for item-card roots the key is the type returned by getTypeOfItemCard, not the node's own
     * type.
     */
    private final Map<String, Queue<DREViewBase>> mNodeCache = new ConcurrentHashMap<>();
    /**
     * Nodes recycled while still holding their native view, filled only when the dre_memory_opt
     * toggle is on and always keyed by node.getViewType(); read only by getCachedNodeWithView.
     */
    private final Map<String, Queue<DREViewBase>> mNodeWithViewCache = new ConcurrentHashMap<>();
    /**
     * Bare native Views filled by recycleNativeView and read by getNativeView and hasCacheView; no
     * node is involved here.
     */
    private final Map<String, Queue<View>> mViewCache = new ConcurrentHashMap<>();
    /**
     * Applies only to mNodeCache and is checked as size() > MAX_SIZE before adding, so a queue
     * holding 20 still accepts one more and can reach 21; recycle(node, true) skips the check
     * entirely.
     */
    private final int MAX_SIZE = 20; // 最多缓存几个
    private IViewFactory mViewFactory;

    public ViewManager(VVPageContext pageContext) {
        this.pageContext = pageContext;
        mViewFactory = new ViewFactory(pageContext);
    }

    /**
     * Only mNodeCache is drained, with destroy() called on each polled node; mNodeWithViewCache
     * and mViewCache are left as they are.
     */
    public void destroy() {
        DREViewBase node;
        for (Map.Entry<String, Queue<DREViewBase>> entry : mNodeCache.entrySet()) {
            Queue<DREViewBase> queue = entry.getValue();
            if (queue != null) {
                while ((node = queue.poll()) != null) {
                    node.destroy();
                }
            }
        }

        mNodeCache.clear();

        mViewFactory.destroy();
    }

    /**
     * Polling removes the node from the pool; returns null when the type has no queue or the queue
     * is empty, and the returned node still carries the native view it had when recycled.
     */
    public DREViewBase getCachedNodeWithView(String viewType) {
        Queue<DREViewBase> nodeQueue = mNodeWithViewCache.get(viewType);
        DREViewBase node = null;
        if (nodeQueue != null) {
            node = nodeQueue.poll();
        }
        return node;
    }

    /**
     * Item-card lookup: the factory is resolved from the context's bundle name and version plus
     * the template, and the pool key is the factory's mapped type, the same key recycle uses for
     * item-card roots. Returns null when no factory is available.
     */
    public DREViewBase getItemCardView(
        String viewType,
        String templateId,
        String templateVersion,
        String data,
        VafContext vafContext) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }
        // Any context that is not an ItemCardVafContext is treated as the test case; recycle
        // applies the same rule to the node's context so both sides resolve the same factory.
        boolean isTest = (!(vafContext instanceof ItemCardVafContext));
        ViewFactoryOfItemCard viewFactory =
            (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(isTest,
                vafContext.getDreBundleName(), vafContext.getDreVersionCode(),
                templateId, templateVersion);
        if (viewFactory == null) {
            return null;
        }
        String newViewType = viewFactory.getTypeOfItemCard(viewType, templateId, templateVersion);

        Queue<DREViewBase> nodeQueue = mNodeCache.get(newViewType);

        DREViewBase callender = null;
        if (nodeQueue != null) {
            callender = nodeQueue.poll();
        }
        // Cache miss: a new node is built, and in perf-test mode the creation is bracketed by
        // start/end records named "<type>.create", for example "card.create" for type "card".
        if (callender == null) {
            // DRELego - monitor native view create cost
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.
                    start(vafContext.getCurActivity(), newViewType + ".create", null, "");
            }

            callender = viewFactory.newItemCardView(
                viewType, templateId, templateVersion, data, vafContext);

            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.
                    end(vafContext.getCurActivity(), newViewType + ".create", null, "");
            }
        } else {
            // A pooled node is re-bound to the requesting context before being handed out.
            callender.updateContext(vafContext);
        }
        return callender;
    }

    /**
     * Removes the View it returns; null when nothing is pooled for the type.
     */
    public View getNativeView(String viewType) {
        Queue<View> possibleViews = this.mViewCache.get(viewType);
        return possibleViews == null ? null : possibleViews.poll();
    }

    public DREViewBase getView(String viewType, VafContext vafContext) {
        return getView(viewType, vafContext, null);
    }

    public boolean hasCacheView(String viewType) {
        Queue<View> possibleViews = this.mViewCache.get(viewType);
        return possibleViews != null && !possibleViews.isEmpty();
    }

    public void prepareViews(Map<String, Integer> counts, VafContext vafContext) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }
    }

    /**
     * Default recycling enforces the MAX_SIZE limit on mNodeCache.
     */
    public void recycle(DREViewBase node) {
        recycle(node, false);
    }

    public void recycleNativeView(String viewType, View nativeView) {
        Queue<View> possibleViews;
        // The get-or-create runs under a lock so two threads cannot each install a queue for the
        // same type and lose one thread's View; the add itself can stay outside because the queue
        // is concurrent.
        synchronized (mViewCache) {
            possibleViews = this.mViewCache.get(viewType);
            if (possibleViews == null) {
                possibleViews = new ConcurrentLinkedQueue<>();
                this.mViewCache.put(viewType, possibleViews);
            }
        }

        possibleViews.add(nativeView);
    }

    /**
     * Same pool lookup as getItemCardView but keyed directly by viewType; o is only passed to the
     * factory when a new node must be created.
     */
    public DREViewBase getView(String viewType, VafContext vafContext, Object o) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }
        Queue<DREViewBase> nodeQueue = mNodeCache.get(viewType);

        DREViewBase callender = null;
        if (nodeQueue != null) {
            callender = nodeQueue.poll();
        }
        if (callender == null) {
            // DRELego - monitor native view create cost
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.
                    start(vafContext.getCurActivity(), viewType + ".create", null, "");
            }

            callender = mViewFactory.newView(viewType, vafContext, o);

            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.
                    end(vafContext.getCurActivity(), viewType + ".create", null, "");
            }
        } else {
            callender.updateContext(vafContext);
        }
        return callender;
    }

    /**
     * Nodes without a native view are reset and queued in mNodeCache; nodes with one are
     * considered only if detached and unmounted, and are queued in mNodeWithViewCache only when
     * the dre_memory_opt toggle is on.
     */
    public void recycle(DREViewBase node, boolean ignoreCacheSize) {
        if (node == null) return;
        View view = node.getNativeView();
        // Every early return in this branch closes the "ViewManager.recycle" trace section opened
        // below so Trace sections stay balanced.
        if (view == null) {
            //DRELego - do recycle logic
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("ViewManager.recycle");
            }

            String viewType = node.getViewType();
            // Item-card roots are re-keyed by template so getItemCardView with the same template
            // finds them; without a factory the node is simply not pooled.
            if (ToggleManager.INSTANCE.getEnableItemCard() && node.isItemCardRootViw()) {
                ViewFactoryOfItemCard viewFactory =
                    (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(
                        !(node.getContext() instanceof ItemCardVafContext),
                        pageContext.getBundleContext().getDreBundleName(),
                        pageContext.getBundleContext().getDreVersionCode(),
                        node.getItemCardInfo().getItemCardTemplateId(),
                        node.getItemCardInfo().getItemCardTemplateVersion());
                if (viewFactory == null) {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                    return;
                }
                viewType = viewFactory.getTypeOfItemCard(
                    viewType, node.getItemCardInfo().getItemCardTemplateId(),
                    node.getItemCardInfo().getItemCardTemplateVersion());
            }
            // An empty or null type cannot serve as a key, so such nodes are dropped rather than
            // pooled.
            if (TextUtils.isEmpty(viewType)) {
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection();
                }
                return;
            }
            Queue<DREViewBase> nodeQueue = mNodeCache.get(viewType);
            // contains() is a linear scan; it keeps a node from being queued twice, which would
            // otherwise let two callers receive the same node.
            if (nodeQueue != null && nodeQueue.contains(node)) { // one node should recycler once.
                DRELogger.INSTANCE
                    .log("one node should recycler once " + viewType, null);
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection();
                }
                return;
            }
            if (!ignoreCacheSize && nodeQueue != null && nodeQueue.size() > MAX_SIZE) {
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection();
                }
                return;
            }
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection(node.getNodePath() + ".reset");
            }
            // The node is marked unmounted and reset, and pending UI-thread tasks are flushed,
            // before it becomes visible to other callers through the queue.
            node.isMount = false;
            node.reset(true);

            node.getContext().getThreadManager().flushUiThreadTaskBatch();

            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
            // The queue is looked up again under the lock because another thread may have created
            // it after the unlocked read above.
            synchronized (mNodeCache) {
                nodeQueue = mNodeCache.get(viewType);
                if (nodeQueue == null) {
                    nodeQueue = new ConcurrentLinkedQueue<>();
                    mNodeCache.put(viewType, nodeQueue);
                }
            }
            nodeQueue.add(node);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        } else {
            // dont recycle isAttachedToWindow view
            if (view.isAttachedToWindow() || node.isMount) {
                return;
            }
            // Reset and flush happen even when the toggle is off, in which case the node is reset
            // but not pooled.
            node.reset(true);
            node.getContext().getThreadManager().flushUiThreadTaskBatch();
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
                ViewParent parent = view.getParent();
                // A view inside a mounted ItemContainer is left alone; otherwise removeInnerView
                // is called on the container before the node is pooled.
                if (parent instanceof ItemContainer) {
                    // dont recycle a view whose container is still mounted
                    if (((ItemContainer) parent).isMount) {
                        return;
                    }
                    ((ItemContainer) parent).removeInnerView();
                }

                String viewType = node.getViewType();
                if (ToggleManager.INSTANCE.getEnableItemCard() && node.isItemCardRootViw()) {
                    ViewFactoryOfItemCard viewFactory =
                        (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(
                            !(node.getContext() instanceof ItemCardVafContext),
                            pageContext.getBundleContext().getDreBundleName(),
                            pageContext.getBundleContext().getDreVersionCode(),
                            node.getItemCardInfo().getItemCardTemplateId(),
                            node.getItemCardInfo().getItemCardTemplateVersion());
                    // A missing factory still stops pooling here, even though the queue key below
                    // is the node's own type.
                    if (viewFactory == null) {
                        return;
                    }
                    viewType = viewFactory.getTypeOfItemCard(
                        viewType, node.getItemCardInfo().getItemCardTemplateId(),
                        node.getItemCardInfo().getItemCardTemplateVersion());

                }

                // Keyed by the node's own type, the key ItemContainer asks getCachedNodeWithView
                // for.
                Queue<DREViewBase> nodeQueue = mNodeWithViewCache.get(node.getViewType());
                if (nodeQueue == null) {
                    nodeQueue = new ConcurrentLinkedQueue<>();
                    mNodeWithViewCache.put(node.getViewType(), nodeQueue);
                }

                // Same duplicate guard as in mNodeCache, so one node is never queued twice.
                if (nodeQueue.contains(node)) { // one node should recycler once.
                    DRELogger.INSTANCE.log("one node should recycler once " + node.getViewType(), null);
                    return;
                }

                nodeQueue.add(node);
            }
        }
    }

    public IViewFactory getViewFactory() {
        return mViewFactory;
    }

    /**
     * Returns the factory's own init result unchanged.
     */
    public boolean init(Context context) {
        return mViewFactory.init(context);
    }
}
