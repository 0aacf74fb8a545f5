/*
 * Base for containers backed by a GXRecyclerContainerImpl RecyclerView. createNativeView obtains
 * the native view, links it back to this node and, inside a runnable posted through
 * ThreadUtils.runOnUiThread, replaces any scroll listener a previous owner left on it. The
 * listener runs the impression check when scrolling goes idle and forwards every state change and
 * scroll offset to actScrollStateChanged and actScrolled, which are empty hooks for subclasses.
 * setAdapterToNative installs the binding adapter unless the container is part-rendering.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *虚拟列表
 */
public abstract class GXRecyclerContainer<C extends GXContainerConfig, A extends GXRecyclerAdapter> extends GXContainer<C, A> {

    public GXRecyclerContainerImpl mNative;

    /**
     * Static and shared by all containers, with weak keys and weakly held listeners. Each entry
     * lets a later owner of a reused native view remove the old listener before adding its own, so
     * listeners do not pile up on one view.
     */
    private static final Map<RecyclerView, WeakReference<RecyclerView.OnScrollListener>> sScrollListeners = new WeakHashMap<>();

    @Override
    public void createNativeView(Context context) {
        // Native view sources are tried in order: one registered for this node path, one from the
        // async creator's pool, then a new instance.
        if (templateNodeInfo != null) {
            mNative = (GXRecyclerContainerImpl)mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (GXRecyclerContainerImpl)getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXRecyclerContainerImpl.class);
        }
        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) Trace.beginSection("new GXContainerImpl");
            mNative = new GXRecyclerContainerImpl(context);
            if (DREViewBase.DETAIL_TRACE) Trace.endSection();
        }

        mNative.setVirtualView(this);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.begin("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/recycler/GXRecyclerContainer$1",
                            "runnable");
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // The map is read with whatever mNative holds when the runnable runs, not when it
                // was posted.
                WeakReference<RecyclerView.OnScrollListener> oldRef = sScrollListeners.get(mNative);
                RecyclerView.OnScrollListener old = oldRef != null ? oldRef.get() : null;
                if (old != null) {
                    mNative.removeOnScrollListener(old);
                }
                RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // The idle state triggers the impression check before the subclass hook
                        // sees the state.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            checkImpressionWhenViewStateChange();
                        }

                        actScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        actScrolled(recyclerView, dx, dy);
                    }
                };
                sScrollListeners.put(mNative, new WeakReference<>(listener));
                mNative.addOnScrollListener(listener);
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/recycler/GXRecyclerContainer$1");
                if (onMainThread) {
                    TraceLogger.end("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/recycler/GXRecyclerContainer$1",
                            "runnable");
                }
            }
        });
    }

    /**
     * Empty by default; subclasses override these to react to scrolling.
     */
    public void actScrollStateChanged(RecyclerView recyclerView, int newState) {}
    public void actScrolled(RecyclerView recyclerView, int dx, int dy) {}

    public GXRecyclerContainer(VafContext context, DREViewCache cache) {
        super(context, cache);

    }

    @Override
    public void setAdapterToNative() {
        // During part rendering the adapter is left as it is. The item animator is cleared on
        // every call, which turns off item change animations.
        if (mNative.getAdapter() == null || mNative.getAdapter() != bindingAdapter) {
            if (!isPartRender) {
                mNative.setAdapter((RecyclerView.Adapter) bindingAdapter);
            }
        }
        mNative.setItemAnimator(null);
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public void setNativeView(View v) {
        // Accepts null. The virtual view link is set only for a non-null view, and any View that
        // is not a GXRecyclerContainerImpl fails the cast.
        this.mNative = (GXRecyclerContainerImpl)v;
        if (this.mNative != null) {
            mNative.setVirtualView(this);
        }
    }
}
