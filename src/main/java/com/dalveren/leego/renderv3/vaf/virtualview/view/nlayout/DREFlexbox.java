/*
 * Implements the virtual flex node whose native view is a DREFlexLayoutImpl. createNativeView
 * obtains that native view from the view manager, an async pool, or by construction, and links it
 * back to this node and the context. Once parsing finishes, the parsed overflow value is pushed to
 * the native view, where scrolling and clipping are set up. reset also schedules a native reset on
 * the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.yoga.YogaOverflow;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.animation.VVAnimationManager;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class DREFlexbox extends DREFlexLayoutInside {
    public DREFlexLayoutImpl mNative;

    public DREFlexbox(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public void drawBackgroundColor(Canvas sCanvas, int w, int h, int offsetX) {
        // Uses the parent's V2 background drawing for this node type; drawBorder likewise uses the
        // V2 border drawing.
        super.drawBackgroundColorV2(sCanvas, w, h, offsetX);
    }

    @Override
    public void drawBorder(Canvas canvas, int w, int h) {
        super.drawBorderV2(canvas, w, h);
    }

    @Override
    public DREFlexLayoutImpl getNativeView() {
        return mNative;
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode mTemplateNodeInfo) {
        super.setTemplateNodeInfo(mTemplateNodeInfo);
    }

    @Override
    public void setNativeView(View view) {
        // The cast fails for any other view type. Before rebinding, the animation mapping of the
        // virtual view the native view held is dropped and this node's bXId is registered instead,
        // so the id resolves to the node now bound.
        mNative = (DREFlexLayoutImpl) view;
        if (mNative != null) {
            if (!TextUtils.isEmpty(mNative.getVirtualView().getBxId())) {
                VVAnimationManager.Companion.removeBxId2VV(mContext, mNative.getVirtualView().getBxId());
            }
            if (!TextUtils.isEmpty(bXId)) {
                VVAnimationManager.Companion.collectBxId2VV(mContext, bXId, this);
            }
            mNative.setVirtualViewOnly(this);
        }
    }

    @Override
    public void createNativeView(Context context) {

        // Sources are tried in order: a native view cached for this node path (only when template
        // info exists), then the async creator, then a new instance. Each later step runs only if
        // the earlier one gave null.
        if (templateNodeInfo != null) {
            mNative = (DREFlexLayoutImpl) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (mNative == null) {
            mNative = (DREFlexLayoutImpl) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DREFlexLayoutImpl.class);
        }

        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new DREFlexLayoutImpl");
            }
            mNative = new DREFlexLayoutImpl(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("setViewFlags");
        }
        // Whatever the source, the native view is bound to this node and given the context, which
        // its touch and event paths need.
        mNative.setVirtualViewOnly(this);
        mNative.setVafContext(mContext);
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // The runtime toggle picks where overflow is read from: the flex box params when present,
        // otherwise the layout params' yogaOverflow.
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            if (mLayoutParams != null && mLayoutParams.flexBox != null) {
                setOverflow(mLayoutParams.flexBox.getOverflow());
            }
        } else {
            setOverflow(getDREComLayoutParams().yogaOverflow);
        }
    }

    public void setOverflow(YogaOverflow yogaOverflow) {
        // A null overflow, or no native view yet, is ignored. Failures from the native switch are
        // logged rather than thrown.
        if (yogaOverflow == null || mNative == null) {
            return;
        }
        try {
            mNative.setOverflow(yogaOverflow);
        } catch (Exception e) {
            Log.e("DREFlexbox", "setOverflow " + yogaOverflow.toString() + "\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void reset(boolean resetAll) {
        super.reset(resetAll);
        // The native reset runs later on the UI thread, after the parent reset, and mNative is
        // read when the task runs. Trace logging wraps it only on the main thread, and the thread
        // CPU time captured before the reset is passed to CpuAsmEntry.
        mContext.getThreadManager().enqueueTaskForUiThread(() -> {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                TraceLogger.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/DREFlexbox$1", "runnable");
            }
            long startThreadTime = SystemClock.currentThreadTimeMillis();
            if (mNative != null) {
                mNative.onReset();
            }
            CpuAsmEntry.asmRunnableEntry(startThreadTime,
                    "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/DREFlexbox$1");
            if (isMainThread) {
                TraceLogger.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/DREFlexbox$1", "runnable");
            }
        });
    }
}
