/*
 * Defines the abstract base for virtual render nodes that sit on a Yoga flexbox node and lazily
 * own an Android native view. Data enters through setVData (queued on the data-binding thread) or
 * setVDataSync and flows through setData and bindDataForSubTree, which resolve each node's
 * template against the data and update its Yoga node. The root then runs calculateLayout, and on
 * the UI thread updateViewForSubTree copies Yoga results into layoutResult and creates, attaches,
 * hides or recycles native views. Nodes that can be flattened get no native view of their own, so
 * their children attach to the nearest non-flattened ancestor. A partial render limits view
 * updates to a dirty-node set carried by a DataWrapper.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.a;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.itemcard.ItemCardInfo;
import com.dalveren.leego.render.common.DREOperationView;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.IDREAnimationManager;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.animation.VVAnimationManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.RtlHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.LayoutResult;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBoxKt;
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexbox;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the native view, the dre key and the bxId state; the tree links are mParent
 * (null for a template root) and mRoot (the node returned by getRoot).
 */
public abstract class DREFlexBase extends ViewBase {

    private static final String TAG = "VV-DREFlexBase";

    /**
     * Holds this node's Yoga node and flex attributes; the Yoga node's data points back to this
     * object, which the measure and baseline functions set in the constructor can reach.
     */
    public final FlexModel mLayoutParams = new FlexModel();
    /**
     * Last layout copied from the Yoga node; getComMeasuredWidth and getComMeasuredHeight read
     * from it and the offset methods shift its x and y.
     */
    public final LayoutResult layoutResult = new LayoutResult();
    public GXTemplateContext templateContext;
    public DRELayout mRoot;
    public DRELayout mParent;
    // 1 可见，0 不可见，2 gone
    public int mVisibility = 1;
    // 结合父节点可见性得出的最终可见性
    public int mFinalVisibility = 1;

    /**
     * Null until isFlattened first runs, then caches the decision, so mParent and templateNodeInfo
     * must be set before that first call.
     */
    private Boolean isFlattened = null;

    /**
     * -1 makes calculateLayout fall back to the screen width for a root whose width is not in
     * points; the height default of WRAP_CONTENT is negative, so height stays unconstrained until
     * a positive value is set.
     */
    public int externalLayoutWidth = -1;
    public int externalLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    // 是否是局部刷新
    public boolean isPartRender = false;
    /**
     * Set during a partial render when this node's native view is newly created or was not
     * visible, so that updateViewForSubTree refreshes all of its children instead of only the
     * dirty ones.
     */
    public boolean needUpdateChild = false;

    public TemplateStatus templateStatus = new TemplateStatus();
    public GXTemplateNode templateNodeInfo;//当前节点模板定义
    /**
     * Child template nodes keyed by template item; created on first insert.
     */
    public Map<GXTemplateEngine.GXTemplateItem, GXTemplateNode> childTemplates;
    public String nodePath;
    /**
     * The binding task most recently queued by setVData, kept so that reset can flag it as
     * canceled and pull it off the data-binding queue.
     */
    private DataBindingRunnable pendingDataBindingRunnable = null;
    //跳转itemCard的数据
    public ItemCardInfo itemCardInfo;
    public String notFlattenedReason; //用于调试
    /**
     * A short tag for traces and toString; because hashCode can be negative the value ranges from
     * -999 to 999.
     */
    public final int nodeHash = hashCode() % 1000;

    @Deprecated
    public DREFlexBase(VafContext context, DREViewCache viewCache) {
        this(context);
    }

    /**
     * Links the Yoga node back to this view; only text and input nodes get a measure and baseline
     * function, since only their size depends on content that Yoga cannot compute on its own.
     */
    public DREFlexBase(VafContext context) {
        super(context);
        mViewType = "";
        mLayoutParams.yogaNode.setData(this);
        if (this instanceof DRETextBase || this instanceof DREInputBase) {
            // 有文本，开启测量函数
            mLayoutParams.yogaNode.setMeasureFunction(YogaSetter.VIEW_MEASURE_FUNCTION);
            mLayoutParams.yogaNode.setBaselineFunction(YogaSetter.BASE_LINE_FUNCTION);
        }
    }

    /**
     * Skipped for finally gone nodes so hidden subtrees do no attribute work; otherwise calls
     * onParseValueFinished(true), which forwards to the subclass hook.
     */
    private void applyAttrsToNativeView() {
        if (isFinallyGone()) {
            return;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection(getVVClassName() + ".onParseValueFinished");
        }

        onParseValueFinished(true);
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Collects, in tree order, the subviews whose native views are already direct children of
     * nativeView, plus except itself, descending into layouts that are not attached there. For
     * example, if the container holds A attached and a flattened layout B holding C attached and
     * then except, the result is [A, C, except], so except belongs at index 2.
     */
    public static List<DREViewBase> getAllNativeViewChildren(DRELayout virtualView, DREFlexBase except, ViewGroup nativeView) {
        List<DREViewBase> res = new ArrayList<>();
        for (DREViewBase subView : virtualView.getSubViews()) {
            if (subView == except) {
                res.add(subView);
            } else if (subView.getNativeView() != null && subView.getNativeView().getParent() == nativeView) {
                res.add(subView);
            } else if (subView instanceof DRELayout) {
                res.addAll(getAllNativeViewChildren((DRELayout) subView, except, nativeView));
            }
        }
        return res;
    }

    public boolean logDone = false;

    /**
     * Brings the native view in line with visibility and flattening: a finally gone node is
     * detached from its parent view, while a visible non-flattened node gets its view created, its
     * bxId animations rebound and its view added to the container at the right index.
     */
    private synchronized void prepareNativeView() {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection(getVVClassName() + ".prepareNativeView");
        }

        // 若 finallyGone，请从父布局移除
        if (isFinallyGone()) {
            if (!logDone) {
                logDone = true;
            }
            View nativeView = getNativeView();
            ViewGroup parent = (nativeView != null ? (ViewGroup) nativeView.getParent() : null);
            DRELayout containerNode = getContainerNode();
            // Roots and nodes without a native view, parent view or container are left alone;
            // removal is also skipped when the container itself is finally gone and when not on
            // the main thread.
            if (!isRoot() && nativeView != null && parent != null && containerNode != null) {
                //只有父节点没被移除，当前节点才会被移除
                if (!containerNode.isFinallyGone()) {
                    //只有主线程接触关系，才去移除控件
                    if (ThreadUtils.isOnMainThread()) {
                        parent.removeView(nativeView);
                    }
                }

            }
        } else if (!isFlattened()) {
            // Builds, once and only when layout logging is on, a debug text naming the checks from
            // canBeFlattened that kept this node from being flattened.
            if (DREViewBase.LOG_LAYOUT && !logDone) {
                logDone = true;
                if (mParent == null) {
                    notFlattenedReason = "this is template root";
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!templateNodeInfo.isCanBeMergedType()) {
                        stringBuilder.append("type:" + templateNodeInfo.getNodeType());
                    }
                    if (!templateNodeInfo.getCss().getStyle().isEmptyStyle()) {
                        stringBuilder.append("style ");
                    }
                    if (templateNodeInfo.getVisualTemplateNode() != null && !templateNodeInfo.getVisualTemplateNode().getCss().getStyle().isEmptyStyle()) {
                        stringBuilder.append("nestedStyle ");
                    }
                    if (templateNodeInfo.getEventBinding() != null) {
                        stringBuilder.append("eventBinding ");
                    }
                    if (templateNodeInfo.getDataBinding() != null && !templateNodeInfo.getDataBinding().isLayoutOnly()) {
                        stringBuilder.append("dataBinding ");
                    }
                    if (templateNodeInfo.getTrackBinding() != null) {
                        stringBuilder.append("trackBinding ");
                    }
                    notFlattenedReason = stringBuilder.toString();
                }
            }

            createNativeViewIfNeeded();

            // When the bxId has changed, the pending animation for it is replayed and this node is
            // registered for the new bxId; clearing the flag afterwards keeps this from repeating
            // on every update.
            String bxId = getBxId();
            if (!TextUtils.isEmpty(bxId) && getBxIdChanged()) {
                // 执行上一轮需要恢复的动画
                mContext.getService(IDREAnimationManager.class).makeUpBindAnimation(bxId);
                // 新增一轮动画的bindingVV
                VVAnimationManager.Companion.collectBxId2VV(mContext, bxId, (DREViewBase) this);
                setBxIdChanged(false);
            }

            // If this native view hosts an operation view whose inner virtual node has no parent,
            // that node is given this node's measured size as its external layout size, once this
            // node has a positive height.
            View nativeView = getNativeView();
            if (nativeView instanceof com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer) {
                DREViewBase view = ((com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer) nativeView).getVirtualView();
                if (view instanceof DREOperationView) {
                    DREViewBase child = (DREViewBase) ((DREOperationView) view).getVirtualNode();
                    if (child != null && child.mParent == null && getComMeasuredHeight() > 0) {
                        child.setExternalLayoutParams(getComMeasuredWidth(), getComMeasuredHeight());
                    }
                }
            }

            // 根节点或没有原生 View 时无需挂载
            if (nativeView != null && mParent != null && nativeView.getParent() == null) {
                // The container is the nearest non-flattened ancestor, because flattened ancestors
                // have no native view to hold children.
                DRELayout containerNode = getContainerNode();
                ViewGroup container = (ViewGroup) containerNode.getNativeView();

                ViewGroup.LayoutParams addParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Real insertion needs a container view and the main thread; otherwise only preset
                // MATCH_PARENT params are set and the view stays unattached, so a later
                // updateViewForNode sees no parent and tries again.
                if (!(container == null || !ThreadUtils.isOnMainThread())) {
                    // 这里需要保证子View被添加到父布局中的位置是正确的
                    List<DREViewBase> oldChildren = getAllNativeViewChildren(containerNode, this, container);
                    // The position of this node among the container's already-attached children
                    // gives the index that keeps native order equal to template order.
                    int targetIndex = -1;
                    for (int i = 0; i < oldChildren.size(); i++) {
                        if (oldChildren.get(i) == this) {
                            targetIndex = i;
                            break;
                        }
                    }
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("addView");
                    }

                    int viewCount = container.getChildCount();
                    // Clamps the index to the current child count so addView cannot be given a
                    // position past the end; an index of -1 appends.
                    if (targetIndex > viewCount) {
                        targetIndex = viewCount;
                    }
                    container.addView(nativeView, targetIndex, addParams);
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                } else {
                    // 不在主线程，先设置一个preset的params
                    nativeView.setLayoutParams(addParams);
                }
            }
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * 设置 dre key
     * @param dreKey dre key
     */
    public abstract void setDreKey(String dreKey);

    /**
     * Only queues binding on the data-binding thread and returns; any exception while queuing is
     * reported with code 80005 instead of being thrown.
     */
    @Override
    public final void setVData(Object vData) {
        try {
            Trace.beginSection(mViewType + " .setVData");
            pendingDataBindingRunnable = new DataBindingRunnable(this, vData);
            mContext.getThreadManager().runOnDataBindingThread(pendingDataBindingRunnable);
        } catch (Exception e) {
            mContext.getExceptionCallback().onException(new DREVVException(80005, "setVData ex " + e.getMessage()));
        } finally {
            Trace.endSection();
        }
    }

    /**
     * @description: 整个流程都在当前线程执行
     * @param vData
     * @return: void
     */
    public synchronized void setVDataSync(Object vData) {
        // Runs binding and layout on the calling thread and then posts the view update to the UI
        // thread.
        setVDataSync(vData, true);
    }

    /**
     * @description: 整个流程都在当前线程执行，runOnUI可选
     * @param vData
     * @param runOnUI 是否在UI线程运行
     */
    public synchronized void setVDataSync(Object vData, boolean runOnUI) {
        // Unwraps a DataWrapper so its data is bound and the wrapper itself drives partial
        // rendering.
        if (vData instanceof DataWrapper) {
            setVDataSync(((DataWrapper) vData).getData(), runOnUI, (DataWrapper) vData);
        } else {
            setVDataSync(vData, runOnUI, null);
        }
    }

    /**
     * @description: 整个流程都在当前线程执行，runOnUI可选
     * @param vData
     * @param runOnUI 是否在UI线程运行
     * @param dataWrapper 局部渲染
     */
    public synchronized void setVDataSync(Object vData, boolean runOnUI, DataWrapper dataWrapper) {
        // The partial-render flag must be set before setData so that binding and setVisibility see
        // it.
        if (dataWrapper != null) {
            isPartRender = dataWrapper.getPartRender();
        }

        // Binding runs for every node; layout and view update below run only for a template root
        // or when the wrapper asks for a partial render.
        setData(vData, dataWrapper);

        // 没有父容器说明是根容器
        if ((mParent == null || dataWrapper != null && dataWrapper.getPartRender())) {
            //局部刷新时，返回需要更新的节点
            Set<Object> dirtyNodes = null;
            // Each early return below clears isPartRender itself, because the reset at the end of
            // the method is not reached from those branches.
            boolean requestLayout = false;
            // 局部渲染逻辑
            if (dataWrapper != null && isPartRender) {
                //只需要更新数据，不触发布局计算和实际View渲染
                if (dataWrapper.getOnlyRefreshData()) {
                    Logs.t("PartRender").d("局部刷新 partDrawTemplate仅更新数据啦");
                    isPartRender = false;
                    return;
                }

                //实际View是否需要再重新layout一次
                requestLayout = dataWrapper.getRequestLayout();
                //脏节点，需要更新渲染信息的节点
                dirtyNodes = dataWrapper.getDirtyNodes();

                // With no dirty nodes, expression matching requested and no native relayout,
                // nothing on screen can change, so layout and view update are skipped.
                if (dirtyNodes.isEmpty() && dataWrapper.needMatchExpression() && !requestLayout) {
                    Logs.t("PartRender").d("局部刷新 partDrawTemplate没有脏节点啦");
                    //局部刷新且没有脏节点，需要进行条件表达式匹配，且无需重新layout时，视为无需更新
                    isPartRender = false;
                    return;
                }
            }

            // calculateLayout returns at once on non-root nodes, so on a partial render started
            // from a child node this step does nothing.
            calculateLayout();

            // With runOnUI false the caller gets a computed layout but no native view changes.
            if (!runOnUI) {
                isPartRender = false;
                return;
            }
            // Copied into effectively final locals so the UI runnable can capture them.
            Set<Object> finalDirtyNode = dirtyNodes;
            boolean finalRequestLayout = requestLayout;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.start(mContext.getCurActivity(), getNodePath() + ".updateView", null, "");
                    }

                    // 局部刷新逻辑
                    if (finalDirtyNode != null) {
                        updateViewForSubTree(finalDirtyNode);
                        //清空已经使用过的，等待下一次发送过来
                        finalDirtyNode.clear();
                    } else {
                        updateViewForSubTree();
                    }

                    if (finalRequestLayout) {
                        Logs.t("PartRender").d("局部刷新，原生标记需要requestLayout, " + mViewType + "_" + this);
                        // Asks the native view to lay out again after a partial update that
                        // changed sizes without a full view pass.
                        getNativeView().requestLayout();
                    }

                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.end(mContext.getCurActivity(), getNodePath() + ".updateView", null, "");
                    }
                }
            });
        }

        //不论局部还是全量刷新，记得重置一下Part状态
        isPartRender = false;
    }

    /**
     * Like the setVDataSync overload, a DataWrapper is unwrapped and passed along as the
     * partial-render context.
     */
    public synchronized void setData(Object vData) {
        if (vData instanceof DataWrapper) {
            setData(((DataWrapper) vData).getData(), (DataWrapper) vData);
        } else {
            setData(vData, null);
        }
    }

    /**
     * @description: setVData 绑定数据
     * @param vData
     * @param data 含有局部刷新的包装类
     * @return: void
     */
    public synchronized void setData(Object vData, DataWrapper data) {

        // This local shadows the field and comes only from the wrapper.
        boolean isPartRender = data != null && data.getPartRender();
        // The identity hash compares object identity, not content: binding the same object again
        // is skipped, even after it was mutated, unless a partial render is asked for or
        // reset(true) cleared lastDataHash; null maps to 0.
        int dataHash = vData == null ? 0 : System.identityHashCode(vData);

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection(mViewType + " .setVData");
        }
        // The dre key is applied even when the data is unchanged and binding is skipped.
        if (vData instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) vData;
            if (jSONObject.containsKey("dreKey")) {
                this.setDreKey(jSONObject.getString("dreKey"));
            }
        }
        // 局部刷新，不判断数据离职与否
        if (dataHash != lastDataHash || isPartRender) {
            // Recorded before binding so a repeat call with the same object is skipped;
            // bindDataForSubTree sets it back to 0 on interruption.
            lastDataHash = dataHash;
            if (DREViewBase.LOG_PARAMS && (vData instanceof JSONObject)) {
                templateStatus.dreKey = ((JSONObject) vData).getString("dreKey");
            }
            DRETrackRecord.INSTANCE.start(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
            bindDataForSubTree(vData, data);
            DRETrackRecord.INSTANCE.end(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
        }
        // Clears the template context's per-binding cache on every call, whether or not binding
        // ran.
        templateContext.resetDataCache();
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }


    /**
     * @description: 标记当前节点的 yoga 节点需要重新测量
     */
    public void markYogaDirty() {
        // Only text and input nodes are marked dirty; see markSelfYogaDirty.
        markSelfYogaDirty();
    }

    /**
     * Only views that are IContainer instances are recycled: the node first drops its reference,
     * then the view is detached from any ViewGroup parent and handed to the view manager under
     * this node's path for reuse.
     */
    public void recycleNativeView() {
        View nativeView = getNativeView();
        if (nativeView != null && nativeView instanceof com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer) {
            setNativeView(null);
            ViewParent parent = nativeView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(nativeView);
            }
            mContext.getViewManager().recycleNativeView(getNodePath(), nativeView);
        }
    }

    /**
     * A forced reset also clears the data hash, the external sizes and the flex model, so the next
     * binding redoes everything; an unforced reset only cancels pending binding and releases the
     * bxId.
     */
    @Override
    public void reset(boolean force) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("DREFlexBaser.rest");
        }
        if (force) {
            lastDataHash = 0;
        }
        // Setting canceled covers a task that has already left the queue, while the removal covers
        // one still waiting.
        if (pendingDataBindingRunnable != null) {
            pendingDataBindingRunnable.canceled = true;
            mContext.getThreadManager().removeOnDataBindingThread(pendingDataBindingRunnable);
            pendingDataBindingRunnable = null;
        }
        try {
            if (force) {
                externalLayoutWidth = -1;
                externalLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLayoutParams.reset();
            }

            // 清理掉当前VV和bxId的联系
            if (!TextUtils.isEmpty(getBxId())) {
                VVAnimationManager.Companion.removeBxId2VV(mContext, getBxId());
                restBxId();
            }
        } catch (Throwable throwable) {
            // Errors here are passed to the context's exception callback, when there is a context,
            // instead of breaking the reset.
            if(mContext != null ) {
                a.g("DREFlexBase#reset", throwable, mContext.getExceptionCallback());
            }
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Combines this node's visibility with its ancestors' recursively: a gone ancestor makes the
     * node gone, an invisible ancestor makes a visible node invisible, and otherwise the node's
     * own value stands. For example, parent 0 with self 2 gives 2, and parent 0 with self 1 gives
     * 0.
     */
    public int decideFinalVisibility() {
        if (mParent != null) {
            int pv = mParent.decideFinalVisibility();
            if (pv == 2) {
                return 2;
            } else if (pv == 0 && mVisibility == 1) {
                return 0;
            }
        }
        return mVisibility;
    }

    public Map<GXTemplateEngine.GXTemplateItem, GXTemplateNode> getChildTemplates() {
        return childTemplates;
    }

    /**
     * The first child node registered for a template item wins; later calls with the same item do
     * not replace it.
     */
    public void addChildTemplateItems(@NotNull GXTemplateEngine.GXTemplateItem templateItem, @NotNull GXTemplateNode childTemplateNode) {
        if (childTemplates == null) {
            childTemplates = new ArrayMap<>();
        }
        if (!childTemplates.containsKey(templateItem)) {
            childTemplates.put(templateItem, childTemplateNode);
        }
    }

    /**
     * Applies the final flexbox values to the layout model and maps the final style to a
     * visibility: display 8 gives 2 (gone), display 4 or hidden 4 gives 0 (invisible), anything
     * else gives 1.
     */
    public void setTemplateNodeInfo(GXTemplateNode templateNodeInfo) {
        this.templateNodeInfo = templateNodeInfo;
        this.nodePath = templateNodeInfo.getNodeId();
        mViewType = templateNodeInfo.getNodeId();
        GXFlexBoxKt.update(templateNodeInfo.getFinalCss().getFlexBox(), mLayoutParams);

        GXStyle style = templateNodeInfo.getFinalCss().getStyle();
        Integer display = style.getDisplay();
        int visibility = 1;
        // This reads as display being non-null and equal to 8.
        if (!(display == null || style.getDisplay().intValue() != 8)) {
            visibility = 2;
        } else if ((style.getDisplay() != null && style.getDisplay().intValue() == 4) || (style.getHidden() != null && style.getHidden().intValue() == 4)) {
            visibility = 0;
        }
        setVisibility(visibility);
    }

    /**
     * Same as setTemplateNodeInfo but leaves the flex model and visibility untouched.
     */
    public void setTemplateNodeInfoOnly(GXTemplateNode templateNodeInfo) {
        this.templateNodeInfo = templateNodeInfo;
        this.nodePath = templateNodeInfo.getNodeId();
        mViewType = templateNodeInfo.getNodeId();
    }

    public GXTemplateNode getTemplateNodeInfo() {
        return templateNodeInfo;
    }

    @Override
    public void onParseValueFinished() {

    }

    /**
     * Lets callers run the subclass hook only when notify is true.
     */
    public void onParseValueFinished(boolean notify) {
        if (notify) {
            onParseValueFinished();
        }
    }

    @Override
    public VafContext getContext() {
        return mContext;
    }

    @Override
    public FlexModel getDREComLayoutParams() {
        return mLayoutParams;
    }

    /**
     * Reads this node's own visibility; use isFinallyGone when ancestors matter.
     */
    public boolean isGone() {
        return mVisibility == 2;
    }

    public boolean isFinallyGone() {
        return mFinalVisibility == 2;
    }

    public int getVisibility() {
        return mVisibility;
    }

    /**
     * Like isGone, this ignores ancestors, so a node can report visible inside an invisible
     * parent.
     */
    @Override
    public final boolean isVisible() {
        return mVisibility == 1;
    }
    /**
     * A non-negative value replaces the stored one, while a negative value replaces it only if the
     * stored one is also negative. For example, with 720 stored, passing -1 keeps 720; with -1
     * stored, passing -2 stores -2.
     */
    @Override
    public void setExternalLayoutParams(int width, int height) {
        if (externalLayoutWidth < 0 || width >= 0) externalLayoutWidth = width;
        if (externalLayoutHeight < 0 || height >= 0) externalLayoutHeight = height;
    }


    public boolean isRoot() {
        return mParent == null;
    }

    public boolean isRtl() {
        return RtlHelper.isRtl();
    }

    @Override
    public DREViewBase getParent() {
        return mParent;
    }

    public DREFlexBase getRoot() {
        return mRoot != null ? mRoot : this;
    }

    /**
     * Walks mParent links up to the node with no parent, so it assumes every ancestor is a
     * DREViewBase.
     */
    public DREViewBase findTemplateRoot() {
        DREViewBase base = (DREViewBase) this;
        while (!base.isRoot()) {
            base = base.mParent;
        }
        return base;
    }

    /**
     * Compares only this node's own ref.
     */
    @Override
    public DREViewBase findNodeByRef(String ref) {
        if (TextUtils.equals(ref, templateNodeInfo.getNodeRef())) {
            return (DREViewBase) this;
        }
        return null;
    }

    public boolean shouldDraw() {
        return mVisibility == 1;
    }

    @Override
    public abstract View getNativeView();

    public abstract void setNativeView(View view);

    public abstract void createNativeView(Context context);

    /**
     * Moves the native view from other to this and leaves other with none; the self check avoids
     * clearing this node's own view.
     */
    public void swapNativeView(DREViewBase other) {
        if (other == this) {
            return;
        }
        setNativeView(other.getNativeView());
        other.setNativeView(null);
    }

    /**
     * Besides a real change, a partial render also reruns when the cached final visibility no
     * longer matches, so ancestor changes reach this node.
     */
    public void setVisibility(int visibility) {
        if (mVisibility != visibility || (isPartRender && mVisibility != mFinalVisibility)) {
            mVisibility = visibility;


            changeVirtualVisibility();
        }
    }

    /**
     * Recomputes the cached final visibility from the ancestor chain; this base version reports
     * false.
     */
    public boolean changeVirtualVisibility() {
        mFinalVisibility = decideFinalVisibility();

        return false;
    }

    public abstract String getBxId();

    public abstract boolean getBxIdChanged();

    public abstract void setBxIdChanged(boolean isBxIdChanged);

    public abstract void restBxId();

    public String getNotFlattenedReason() {
        return notFlattenedReason;
    }

    /**
     * Skips flattened ancestors to reach the one whose native view hosts this node's view; the
     * loop stops at the root at the latest, because a node without a parent is never flattened.
     */
    public DRELayout getContainerNode() {
        if (mParent == null) {
            return null;
        }
        DRELayout parent = mParent;
        while (parent.isFlattened()) {
            parent = parent.mParent;
        }
        return parent;
    }

    /**
     * A root is never flattened; for other nodes the decision is made once and cached.
     */
    public boolean isFlattened() {
        if (isFlattened == null) {
            if (mParent != null && canBeFlattened()) {
                isFlattened = true;
                if (!logDone) {
                    logDone = true;
                }
            } else {
                isFlattened = false;
            }
        }
        return isFlattened;
    }

    /**
     * A node may merge into its parent's native view only if its type allows merging and it has no
     * own or nested style, no animation, event or track binding, and any data binding affects
     * layout only.
     */
    public boolean canBeFlattened() {
        if (!templateNodeInfo.isCanBeMergedType()) {
            return false;
        }
        if (!templateNodeInfo.getCss().getStyle().isEmptyStyle()) {
            return false;
        }
        if (templateNodeInfo.getVisualTemplateNode() != null && !templateNodeInfo.getVisualTemplateNode().getCss().getStyle().isEmptyStyle()) {
            return false;
        }
        if (templateNodeInfo.getAnimationBinding() != null) {
            return false;
        }
        if (templateNodeInfo.getEventBinding() != null) {
            return false;
        }
        if (templateNodeInfo.getDataBinding() != null && !templateNodeInfo.getDataBinding().isLayoutOnly()) {
            return false;
        }
        if (templateNodeInfo.getTrackBinding() != null) {
            return false;
        }
        return true;
    }

    /**
     * Checks once without the lock and again under it, so concurrent callers create at most one
     * native view for this node.
     */
    public final void createNativeViewIfNeeded() {
        if (!isFlattened() && !isFinallyGone() && getNativeView() == null) {
            synchronized (this) {
                if (getNativeView() == null) {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection(getVVClassName() + ".createNativeView");
                    }
                    try {
                        // Counts views in the page total only when the collector switch is on and
                        // no cached view exists for this path.
                        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_gc_collector") &&
                                this.templateNodeInfo != null && !mContext.getViewManager().hasCacheView(getNodePath())) {
                            mContext.pageContext.getTotalViewCount().getAndIncrement();
                        }

                        createNativeView(mContext.forViewConstruction());
                        // A view created during a partial render has never shown its children, so
                        // they are marked for a full update.
                        if (isPartRender) {
                            needUpdateChild = true;
                        }
                    } catch (Throwable error) {
                        mContext.getExceptionCallback().onException(
                                new DREVVException(80006, "createNativeView fail " + getNodePath() + " " + error.getMessage()));
                    }

                    // Both a thrown error and a null result are reported with code 80006; the node
                    // is then left without a native view.
                    if (getNativeView() == null) {
                        mContext.getExceptionCallback().onException(
                                new DREVVException(80006, "createNativeView return null " + getNodePath() + " "));
                    }
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        }
    }

    /**
     * Creates native views top-down for this node and every descendant, stopping at finally gone
     * subtrees.
     */
    public void createNativeViews() {
        if (isFinallyGone()) {
            return;
        }

        createNativeViewIfNeeded();

        if (this instanceof DRELayout) {
            DRELayout virtualLayout = (DRELayout) this;
            final List<DREViewBase> children = virtualLayout.mSubViews;

            for (DREViewBase child : children) {
                child.createNativeViews();
            }
        }

    }

    /**
     * Falls back to the view type plus "-unknown" while no template node is set.
     */
    public String getNodePath() {
        if (this.templateNodeInfo == null) {
            return mViewType + "-unknown";
        }

        return nodePath;
    }

    public String getTemplateViewTemplateName() {
        if (getTemplateNodeInfo() == null) {
            return null;
        }
        return getTemplateNodeInfo().getLayer().getTemplateViewTemplate();
    }

    /**
     * A debug string of the requested size and, if present, the Yoga input size, result size,
     * position and owner.
     */
    public String getLayoutInfo() {
        StringBuilder str = new StringBuilder();
        str.append("attr w: ").append(this.mLayoutParams.yogaWidth)
                .append(" h: ").append(this.mLayoutParams.yogaHeight);
        if (this.mLayoutParams.yogaNode != null) {
            str
                    .append(" yoga w: ").append(this.mLayoutParams.yogaNode.getWidth())
                    .append(" h: ").append(this.mLayoutParams.yogaNode.getHeight())
                    .append(" ret w: ").append(this.mLayoutParams.yogaNode.getLayoutWidth())
                    .append(" h: ").append(this.mLayoutParams.yogaNode.getLayoutHeight())
                    .append(" l: ").append(this.mLayoutParams.yogaNode.getLayoutX())
                    .append(" t: ").append(this.mLayoutParams.yogaNode.getLayoutY())
                    .append(" p: ").append(this.mLayoutParams.yogaNode.getOwner());
        }
        return str.toString();
    }

    public void setItemCardTemplateInfo(ItemCardInfo itemCardInfo) {
        this.itemCardInfo = itemCardInfo;
    }

    public ItemCardInfo getItemCardInfo() {
        return itemCardInfo;
    }

    /**
     * Item card checks answer false whenever the item card toggle is off or no item card info is
     * set.
     */
    public boolean isItemCard() {
        if (ToggleManager.INSTANCE.getEnableItemCard() && itemCardInfo != null) {
            return true;
        }
        return false;
    }

    public boolean isItemCardRootViw() {
        if (ToggleManager.INSTANCE.getEnableItemCard() && itemCardInfo != null) {
            return itemCardInfo.isItemCardRootViw();
        }
        return false;
    }

    public boolean isItemCardRootViwOfDRENativeItermCard() {
        if (ToggleManager.INSTANCE.getEnableItemCard() && itemCardInfo != null) {
            return itemCardInfo.isItemCardRootViwOfDRENativeItermCard();
        }
        return false;
    }

    /**
     * 基准线的位置，默认为测量高度
     * @return 基准线的位置
     */
    public int getComBaseline() {
        return getComMeasuredHeight();
    }

    /**
     * Valid only after updateLayoutResult or updateViewForNode has copied the Yoga result.
     */
    public int getComMeasuredWidth() {
        return layoutResult.width;
    }

    public int getComMeasuredHeight() {
        return layoutResult.height;
    }

    /**
     * Sync mode lays out and copies results on the calling thread without touching views; async
     * mode runs on a pool thread and then posts updateView to the UI thread.
     */
    public void doLayout(final boolean isSync) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                calculateLayout();
                if (isSync) {
                    updateLayoutResult();
                } else {
                    updateView();
                }
            }
        };

        if (isSync) {
            runnable.run();
        } else {
            ThreadManager.runOnPoolThread(runnable);
        }
    }

    public void doLayout(int width, int height) {
        doLayout(width, height, false);
    }

    /**
     * Only a template root relays out here; a request is also ignored when the current result
     * already has exactly this width and height.
     */
    public void doLayout(int width, int height, final boolean isSync) {
        if (mParent != null) {
            return;
        }
        if (layoutResult.width == width && layoutResult.height == height) {
            return;
        }
        final int finalWidth = width;
        final int finalHeight = height;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setExternalLayoutParams(finalWidth, finalHeight);
                calculateLayout();
                if (isSync) {
                    updateLayoutResult();
                } else {
                    updateView();
                }
            }
        };

        if (isSync) {
            runnable.run();
        } else {
            ThreadManager.runOnPoolThread(runnable);
        }
    }

    /**
     * Runs the Yoga pass from the root only, with width and height chosen from the external sizes.
     */
    public synchronized void calculateLayout() {
        if (mParent != null) {
            return;
        }
        // Thread.interrupted clears the interrupt flag, and the exception aborts a layout whose
        // task was canceled.
        if (Thread.interrupted()) {
            throw new RuntimeException(" calculateLayout interrupt");
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("calculateLayout " + nodeHash);
        }
        YogaNode yogaNode = getDREComLayoutParams().yogaNode;
        // A node whose Yoga node still has an owner is not a real root, so layout from it is
        // refused.
        if (yogaNode.getOwner() != null) {
            throw new RuntimeException("not from root");
        }
        // 宽高不是具体数值时，使用外部设置的尺寸
        float width;
        // Point widths pass NaN so Yoga uses the node's own value. Otherwise, for example, an auto
        // width with externalLayoutWidth -1 uses the screen width, 0 or -2 passes NaN, and 720
        // passes 720; percent widths use a positive external width, else the screen width.
        if (yogaNode.getWidth().unit != YogaUnit.POINT) {
            if (yogaNode.getWidth().unit == YogaUnit.PERCENT) {
                width = externalLayoutWidth > 0 ? externalLayoutWidth : ValueUtils.getScreenWidth();
            } else if (externalLayoutWidth == -1) {
                width = ValueUtils.getScreenWidth();
            } else if (externalLayoutWidth <= 0) {
                width = Float.NaN;
            } else {
                width = externalLayoutWidth;
            }
        } else {
            width = Float.NaN;
        }
        // Height is constrained only by a positive external height on a non-point height; with the
        // default of WRAP_CONTENT it stays NaN and the content decides it.
        float height = Float.NaN;
        if (yogaNode.getHeight().unit != YogaUnit.POINT && externalLayoutHeight > 0) {
            height = externalLayoutHeight;
        }
        yogaNode.calculateLayout(width, height);
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Only text and input nodes are dirtied, and the lock on the root keeps this from racing with
     * binding or layout. A node without a measure function is reported and skipped instead of
     * being dirtied.
     */
    public void markSelfYogaDirty() {
        if (this instanceof DREInputBase || this instanceof DRETextBase) {
            synchronized (getRoot()) {
                if (!mLayoutParams.yogaNode.isMeasureDefined()) {
                    String defaultStr = getNodePath() + " MeasureFunction required";
                    ExceptionReporter.INSTANCE.report(new Exception(defaultStr));
                    return;
                }
                mLayoutParams.yogaNode.dirty();
            }
        }
    }

    public void onVirtualNodeBindFinished(boolean hasData) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("onVirtualNodeBindFinished.yogaMarkDirty");
        }

        markSelfYogaDirty();

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }

    }

    public void updateNodeValue(PropertyMap data) {

    }

    public void updateNodeExtend(PropertyMap data) {

    }

    public void updateNodeEvent(JSONObject jsonData) {

    }


    public void updateNodeTrack(JSONObject jsonData) {

    }

    public void updateNodeAnimation(JSONObject jsonData) {

    }

    /**
     * Non-JSON data skips all template work and only signals the finish hook with false.
     */
    public void bindDataForNode(Object data, DataWrapper layoutParam) {
        boolean finish = false;
        boolean isPartRender = false;
        // The item card action data is bound only on the template root that is also the item card
        // root view.
        if (data instanceof JSONObject) {
            finish = true;
            if (ToggleManager.INSTANCE.getEnableItemCard()) {
                //itemCard协议只在根节点绑定数据
                if (isRoot() && this.isItemCardRootViw()) {
                    itemCardInfo.bindItemCardActionData(data);
                }
            }
            // initFinal resolves expressions and layered values against the data; in a partial
            // render with expression matching, a node whose values changed is added to the dirty
            // set that the UI pass later updates.
            isPartRender = layoutParam != null && layoutParam.getPartRender();
            //先把当前的节点解算出来constExpr,expr和层级数据都解析
            boolean isNeedUpatateData = templateNodeInfo.initFinal(templateContext, null, (JSONObject) data, isPartRender, layoutParam);
            //局部刷新时，将有表达式的且需要的更新的数据节点添加到脏节点中
            if (isPartRender && isNeedUpatateData && layoutParam.needMatchExpression()) {
                layoutParam.getDirtyNodes().add(this);
                Logs.t("PartRender").d("局部刷新,exp脏节点 " +this.getNodePath()+ "_"+this.getNativeView());
            }
            // Reapplies flexbox and visibility from the freshly resolved CSS.
            setTemplateNodeInfo(templateNodeInfo);

            boolean needParseExp; //是否需要解析data中的表达式, 且需要将表达式的解析结果放到PropertyMap中

            // A partial render reuses the expressions already resolved by initFinal, so getData
            // does not parse them again.
            if (isPartRender) {
                //局部刷新时不解析表达式
                needParseExp = false;
            } else {
                //全量刷新时，需要解析表达式
               needParseExp = true;
            }

            // A null property map skips the value and extend hooks, while the event, track and
            // animation hooks still receive the raw JSON.
            PropertyMap data1 = templateNodeInfo.getData((JSONObject) data, this.templateContext, needParseExp);
            if (data1 != null) {
                updateNodeValue(data1);
            }

            if (data1 != null) {
                updateNodeExtend(data1);
            }
            updateNodeEvent((JSONObject) data);
            updateNodeTrack((JSONObject) data);
            updateNodeAnimation((JSONObject) data);
        }
        onVirtualNodeBindFinished(finish);
    }

    /**
     * Binds this node, updates its Yoga node, then binds each child with the same data, creating
     * children lazily first.
     */
    public final void bindDataForSubTree(Object data, DataWrapper dataWrapper) {
        // An interrupted binding task clears the data hash so the same data rebinds later; with
        // the check toggle on, the whole root is force-reset and queued UI tasks are flushed
        // before the exception aborts binding.
        if (Thread.interrupted()) {
            lastDataHash = 0;
            if (ToggleManager.INSTANCE.getCheckItemTaskSuccess()) {
                //短路创建// 创建失败，那么将以后的slot全部clear
                getRoot().reset(true);
                //1.清空之前的进行中的任务的队列
                mContext.getThreadManager().flushUiThreadTaskBatch();
            }
            throw new RuntimeException(" bind interrupt");
        }

        // Read before binding so a node that was gone and is now shown can be detected at the end.
        boolean oldFinallyGone = isFinallyGone();

        bindDataForNode(data, dataWrapper);
        // The Yoga tree is shared by all nodes of the root, so changes are made under the root's
        // lock, the same lock markSelfYogaDirty takes.
        synchronized (getRoot()) {
            DREFlexLayoutInside.updateYogaNode(mLayoutParams);
        }

        // Children of a finally gone node are not bound.
        if (isFinallyGone()) {
            return;
        }

        if (this instanceof DRELayout) {
            // Each child inherits this node's partial-render flag and dre key only for its own
            // binding; the flag is cleared right after.
            lazyCreateChild(data);
            DRELayout layout = (DRELayout) this;
            for (DREViewBase child : layout.mSubViews) {
                //局部刷新将状态传递给子节点
                child.isPartRender = isPartRender;
                child.setDreKey(layout.getDreKey());
                child.bindDataForSubTree(data, dataWrapper);
                child.isPartRender = false;
            }
        }

        // Reaching here means the node is no longer gone; if it was gone before a partial render,
        // its size was never in the layout, so the root relays out synchronously.
        if (isPartRender && oldFinallyGone) {
            Logs.t("PartRender").d("局部刷新需要重新布局doLayout");
            getRoot().doLayout(true);
        }
    }

    //懒加载child
    public void lazyCreateChild(Object data) {
        // Children are built only when none exist yet; null data is replaced by an empty JSON
        // object before the view factory builds each child template.
        if (((DRELayout)this).mSubViews.isEmpty()) {
            List<GXTemplateInfo> children = templateNodeInfo.getTemplateInfo().getChildren();
            if (children != null && !children.isEmpty()) {
                if (data == null) {
                    data = new JSONObject();
                }
                for (GXTemplateInfo childInfo : children) {
                    mContext.getViewManager().getViewFactory().buildTree(childInfo, (DREViewBase) this, null, mContext, null, data);
                }
            }
        }
    }

    /**
     * Copies the Yoga results into layoutResult for this node and its descendants, skipping
     * finally gone subtrees.
     */
    public final void updateLayoutResult() {
        if (isFinallyGone()) {
            return;
        }

        layoutResult.update(mLayoutParams.yogaNode);

        if (this instanceof DRELayout) {
            DRELayout thisLayout = (DRELayout) this;
            for (DREViewBase child : thisLayout.mSubViews) {
                child.updateLayoutResult();
            }
        }

    }

    /**
     * A null or empty dirty set means updating the whole subtree in partial-render mode; otherwise
     * only dirty nodes are updated, except that a node flagged with needUpdateChild gets all of
     * its children updated.
     */
    public final void updateViewForSubTree(Set<Object> dirtyNodes){
        if (dirtyNodes == null || dirtyNodes.isEmpty()) {
            isPartRender = true;
            updateViewForSubTree();
            isPartRender = false;
            return;
        } else if (dirtyNodes.contains(this)){
            isPartRender = true;
            updateViewForNode();
            isPartRender = false;
        }

        if (this instanceof DRELayout) {
            for (DREViewBase child : ((DRELayout) this).mSubViews){
                // needUpdateChild may have been set by updateViewForNode on this node just above,
                // when its view was new or hidden.
                if (needUpdateChild) {
                    child.updateViewForSubTree();
                } else {
                    child.updateViewForSubTree(dirtyNodes);
                }
            }
        }
        // Cleared after the children are handled so the next partial render starts fresh.
        needUpdateChild = false;
    }

    /**
     * Updates this node and then every descendant, with no dirty filtering.
     */
    public final void updateViewForSubTree() {
        updateViewForNode();

        if (this instanceof DRELayout) {
            for (DREViewBase child : ((DRELayout) this).mSubViews) {
                child.updateViewForSubTree();
            }
        }
    }

    /**
     * Shifts only the stored result; the native view moves when it is laid out again.
     */
    public void offsetLeftAndRight(int offset) {
        layoutResult.x += offset;
    }

    public void offsetTopAndBottom(int offset) {
        layoutResult.y += offset;
    }

    /**
     * Applies this node's layout and attributes to its native view, first handling the gone case
     * by recycling the view when the clip switch is on or otherwise hiding it.
     */
    public void updateViewForNode() {
        View nativeView = getNativeView();

        if (isFinallyGone()) {
            if (nativeView != null) {
                if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_node_clip")) {
                    recycleNativeView();
                } else {
                    nativeView.setVisibility(View.GONE);
                }
            }
            return;
        }

        createNativeViewIfNeeded();

        // The view is read before creation, so a hidden existing view during a partial render
        // marks its children for a full update; a newly created view is flagged in
        // createNativeViewIfNeeded.
        if (isPartRender && !needUpdateChild && nativeView != null && nativeView.getVisibility() != View.VISIBLE) {
            needUpdateChild = true;
        }

        nativeView = getNativeView();
        if (nativeView != null) {
            nativeView.setVisibility(View.VISIBLE);
        }

        // The Yoga result is copied here as well, so a partial update of one node does not depend
        // on a prior updateLayoutResult.
        layoutResult.update(mLayoutParams.yogaNode);

        // Attachment is retried when there is no native view or the view has not been added to its
        // container yet, for example after creation off the main thread.
        if (nativeView == null || (mParent != null && nativeView.getParent() == null)) {
            prepareNativeView();
        }

        // Padding from the flex model is applied directly on the native view.
        if (nativeView != null) {
            nativeView.setPadding(mLayoutParams.paddingLeft(), mLayoutParams.paddingTop(), mLayoutParams.paddingRight(), mLayoutParams.paddingBottom());
        }

        applyAttrsToNativeView();

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection(getVVClassName() + ".applyLayout");
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Posts the copy of layout results and the layout request to the UI thread, since both touch
     * views.
     */
    public void updateView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLayoutResult();
                applyLayout();
            }
        });
    }

    /**
     * Asks the native view to lay out again, but only when no layout is already requested or in
     * progress.
     */
    public void applyLayout() {
        // 模板根节点只有 DREFlexbox 需要重新布局
        if (isRoot() && !(this instanceof DREFlexbox)) {
            return;
        }
        View nativeView = getNativeView();
        if (nativeView != null && !nativeView.isLayoutRequested() && !nativeView.isInLayout()) {
            nativeView.requestLayout();
        }
    }

    /**
     * Shows the class name, the node tag, the ref and dre key when present, and the node path.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getVVClassName());
        builder.append("{");
        builder.append(nodeHash);
        builder.append(" ");
        if (templateNodeInfo != null && !TextUtils.isEmpty(templateNodeInfo.getNodeRef())) {
            builder.append("ref:");
            builder.append(templateNodeInfo.getNodeRef());
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(templateStatus.dreKey)) {
            builder.append("dreKey:");
            builder.append(templateStatus.dreKey);
            builder.append(" ");
        }
        return builder.append(getNodePath()).append("}").toString();
    }

}
