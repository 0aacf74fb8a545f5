/*
 * Hosts the native view of one DREViewBase node as its only child and sizes itself from that
 * node's layout. When the node is a DREFlexLayoutInside, onMeasure takes exact spec sizes or the
 * node's computed sizes, and reruns the node's layout when an exact size disagrees with the
 * computed one for percent or natively sized dimensions. updateViewBase switches the container to
 * a new node on the UI thread. When the new node has no native view, it is swapped against the
 * current child's unmounted node or a cached node. bindViewBase then refreshes the subtree,
 * installs the native view and binds impressions. The dreViewBase field is the shared state read
 * by measuring, binding and the debug getters.
 */
package com.dalveren.leego.renderv3.view;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.util.Size;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinder;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class ItemContainer extends FrameLayout {
    /**
     * The node whose native view is the single child; null after removeInnerView or before any
     * node is set.
     */
    public DREViewBase dreViewBase;
    public boolean isMount = false;
    /**
     * When set, an exact width or height that differs from the node's computed size forces a
     * relayout, and doLayout is told to use native sizing.
     */
    public boolean useNativeSize = false;
    /**
     * Like useNativeSize but for height only; it also forces a relayout whenever the height spec
     * is UNSPECIFIED.
     */
    public boolean useNativeHeight = false;
    /**
     * Used only together with asyncLayout: when both are set and the height is not exact, this
     * size is forced on measurement.
     */
    public Size originSize = null;
    public boolean asyncLayout = false;

    public ItemContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public ItemContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ItemContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Children and their shadows may draw outside this container's bounds and padding.
     */
    public void init() {
        setClipChildren(false);
        setClipToPadding(false);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public DREViewBase getViewBase() {
        return dreViewBase;
    }

    public void setViewBase(DREViewBase viewBase) {
        this.dreViewBase = viewBase;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth, mHeight;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // 自定义计算流程，防止不对的LayoutParam引起的布局错乱
        if (dreViewBase != null && dreViewBase instanceof DREFlexLayoutInside) {
            boolean isCustom = false;
            if (widthMode == MeasureSpec.EXACTLY) {
                mWidth = widthSize;
                // Example: exact width 300 with a percent-width node computed at 280 marks the
                // measurement as custom, so the node is laid out again at 300.
                if ((dreViewBase.mLayoutParams.yogaNode.getWidth().unit == YogaUnit.PERCENT || useNativeSize) && widthSize != dreViewBase.getComMeasuredWidth()) {
                    isCustom = true;
                }
            } else {
                // A non-exact width falls back to the node's computed width; it is applied only in
                // the custom branch.
                mWidth = dreViewBase.getComMeasuredWidth();

            }

            // When an async-laid-out container has an original size and its height is not exact,
            // it is measured at exactly that size, with no relayout and no impression rebind.
            if (originSize != null && asyncLayout && heightMode != MeasureSpec.EXACTLY) {
                // This return skips the relayout branches and checkAndRebindImpression.
                super.onMeasure(MeasureSpec.makeMeasureSpec(originSize.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(originSize.getHeight(), MeasureSpec.EXACTLY));
                return;
            }

            if (heightMode == MeasureSpec.EXACTLY) {
                mHeight = heightSize;
                if ((dreViewBase.mLayoutParams.yogaNode.getHeight().unit == YogaUnit.PERCENT
                    || useNativeSize
                    || useNativeHeight) && heightSize != dreViewBase.getComMeasuredHeight()) {
                    isCustom = true;
                }
            } else {
                mHeight = dreViewBase.getComMeasuredHeight();
            }

            // This check comes before isCustom. The node is laid out at the spec sizes with native
            // sizing, and FrameLayout's measured size is kept.
            if (useNativeHeight && heightMode == MeasureSpec.UNSPECIFIED) {
                dreViewBase.doLayout(widthSize, heightSize, true);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (isCustom) {
                // The custom branch lays out again at the spec sizes, measures the children, then
                // overrides the result with mWidth and mHeight.
                dreViewBase.doLayout(widthSize, heightSize, useNativeSize || useNativeHeight);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(mWidth, mHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            // This runs after every branch above, so a relayout is followed by an impression
            // rebind.
            dreViewBase.checkAndRebindImpression();
        } else {
            // A null node or any other node type is measured as a plain FrameLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Clears the node reference as well as the children, so later measurement treats the container
     * as a plain FrameLayout.
     */
    public void removeInnerView() {
        removeAllViews();
        dreViewBase = null;
    }

    // 只能设置一个child
    public void setInnerView(View view) {
        // A null view removes all children but leaves dreViewBase unchanged.
        if (view == null) {
            removeAllViews();
            return;
        }
        if (view.getParent() == this) {
            return;
        }
        // The view is detached from any other parent before adding; the cast assumes that parent
        // is a ViewGroup.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        // Keeps at most one child: any existing children are removed before the new view is added.
        if (getChildCount() > 0) {
            if (getChildCount() == 1 && getChildAt(0) == view) {
                return;
            }
            view.toString();

            removeAllViews();
        }

        // Foreign LayoutParams are converted to FrameLayout ones, copying width and height. A null
        // value is left for addView to fill with defaults.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && !(lp instanceof LayoutParams)) {
            view.setLayoutParams(new FrameLayout.LayoutParams(lp));
        }

        addView(view);
    }

    public View getInnerView() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    /**
     * A null node is ignored. Otherwise the switch is posted through ThreadUtils.runOnUiThread,
     * because native view properties may not be changed on a worker thread.
     */
    public void updateViewBase(final DREViewBase viewBase) {
        if (viewBase == null) {
            return;
        }
        // 不能在工作线程修改本地view属性

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The trace span is opened only on the main looper. Each exit below records timing
                // and closes the span under the same condition, so any new return must do the
                // same.
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.begin("run", "com/dalveren/leego/renderv3/view/ItemContainer$1", "runnable");
                }
                long startTime = SystemClock.currentThreadTimeMillis();
                DREViewBase tmp = dreViewBase;
                // For the same node, only a rebind is done, with no view swapping or caching.
                if (tmp == viewBase) {
                    bindViewBase();
                    CpuAsmEntry.asmRunnableEntry(startTime,
                            "java/lang/Object-com/dalveren/leego/renderv3/view/ItemContainer$1");
                    if (isMainThread) {
                        TraceLogger.end("run", "com/dalveren/leego/renderv3/view/ItemContainer$1", "runnable");
                    }
                    return;
                }
                View currentView = getInnerView();
                View newInnerView = viewBase.getNativeView();
                // A new node that already owns a native view is adopted directly.
                if (newInnerView != null) {
                    dreViewBase = viewBase;
                    bindViewBase();
                    CpuAsmEntry.asmRunnableEntry(startTime,
                            "java/lang/Object-com/dalveren/leego/renderv3/view/ItemContainer$1");
                    if (isMainThread) {
                        TraceLogger.end("run", "com/dalveren/leego/renderv3/view/ItemContainer$1", "runnable");
                    }
                    return;
                }
                // When the child is an IContainer, its own virtual view, not the current field,
                // becomes the candidate old node.
                if (currentView instanceof IContainer) {
                    IContainer vb = (IContainer) currentView;
                    tmp = vb.getVirtualView();
                }
                // The old node's view is reused only if it is not mounted. Otherwise a cached node
                // of the same view type is the swap source and is recycled afterwards.
                if (currentView != null && tmp != null && !tmp.isMount) {
                    viewBase.swapNativeView(tmp);
                } else {
                    DREViewBase cacheNode = viewBase.getContext().getViewManager().getCachedNodeWithView(viewBase.getViewType());
                    if (cacheNode != null) {
                        viewBase.swapNativeView(cacheNode);
                        viewBase.getContext().getViewManager().recycle(cacheNode, true);
                    }
                }
                // An unmounted old node is returned to the task manager's cache, keyed by its last
                // data hash.
                if (tmp != null && !tmp.isMount) {
                    tmp.getContext().getTaskManager().clearToCache(tmp.getLastDataHash(), tmp);
                }
                dreViewBase = viewBase;
                bindViewBase();
                CpuAsmEntry.asmRunnableEntry(startTime,
                        "java/lang/Object-com/dalveren/leego/renderv3/view/ItemContainer$1");
                if (isMainThread) {
                    TraceLogger.end("run", "com/dalveren/leego/renderv3/view/ItemContainer$1", "runnable");
                }
            }
        });
    }

    /**
     * Requires dreViewBase to be non-null. The subtree is updated first so the native view is
     * current before it is attached.
     */
    public void bindViewBase() {
        dreViewBase.updateViewForSubTree();
        View view = dreViewBase.getNativeView();
        if (view == null) {
            return;
        }
        // The view is attached only when it is not already a child, which avoids needless removal
        // and re-adding.
        if (view.getParent() != this) {
            setInnerView(view);
        }

        // Impression binding is optional and happens only when the node's context provides the
        // ImpressionRebindable service.
        ImpressionRebindable iir = dreViewBase.getContext().getService(ImpressionRebindable.class);
        if (iir != null && dreViewBase.getNativeView() != null) {
            DREImpressionBinder.INSTANCE.bindImpression(dreViewBase, iir);
        }
    }

    /**
     * Exposed to the view hierarchy debugger under the DRE category; returns null when no node is
     * bound.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        if (dreViewBase == null) {
            return null;
        }
        return dreViewBase.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        if (dreViewBase == null) {
            return null;
        }
        return dreViewBase.getNodePath();
    }
}
