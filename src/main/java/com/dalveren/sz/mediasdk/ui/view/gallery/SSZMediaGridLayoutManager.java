/*
 * Keeps a grid's layout and horizontal scrolling from ending in an IndexOutOfBoundsException: both
 * catch it, log it and call refreshAdapter. refreshAdapter reaches the adapter only through the
 * weak reference that setRecyclerView stores. Until setRecyclerView is called, or after the
 * RecyclerView or its adapter is gone, a caught exception is only logged.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that suppresses {@link IndexOutOfBoundsException} thrown from
 * {@link #onLayoutChildren(RecyclerView.Recycler, RecyclerView.State)} and
 * {@link #scrollHorizontallyBy(int, RecyclerView.Recycler, RecyclerView.State)}.
 *
 * <p>When such an exception is caught, the adapter of the attached RecyclerView is notified
 * of a full data change on the main thread.</p>
 */
public class SSZMediaGridLayoutManager extends GridLayoutManager {
    public static IAFz3z perfEntry;
    /**
     * Weak, so the manager does not keep the RecyclerView alive; null until setRecyclerView runs.
     */
    public WeakReference<RecyclerView> recyclerView;

    public SSZMediaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SSZMediaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (ShPerfA.perf(new Object[]{recyclerView}, this, perfEntry, false, 6, new Class[]{RecyclerView.class}, void.class).on) {
            return;
        }
        // Each call replaces the earlier reference; a null argument gives a reference whose get
        // returns null, which refreshAdapter treats as no view.
        this.recyclerView = new WeakReference<>(recyclerView);
    }

    public final void refreshAdapter() {
        // Returns early when the hook handles the call or no RecyclerView was ever set.
        if ((perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], void.class)[0]) || this.recyclerView == null) {
            return;
        }
        RecyclerView view = this.recyclerView.get();
        if (view == null) {
            return;
        }
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }
        // Notify on the main thread, posting there when called from another thread or while
        // the RecyclerView is computing a layout or scroll.
        if (Looper.myLooper() == Looper.getMainLooper() && !view.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        } else {
            // The lambda captures the adapter found now, so that adapter is the one notified even
            // if the RecyclerView gets another adapter before the post runs.
            new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (ShPerfA.perf(new Object[]{recycler, state}, this, perfEntry, false, 3, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, void.class).on) {
            return;
        }
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MediaLogger.e("SSZMediaGridLayoutManager", "SafeLayoutManager crash suppressed", e);
            refreshAdapter();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dx reaches the hook boxed as an Integer, and when the hook handles the call its Integer
        // result is unboxed and returned.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(dx), recycler, state}, this, perfEntry, false, 5, new Class[]{Integer.TYPE, RecyclerView.Recycler.class, RecyclerView.State.class}, Integer.TYPE))
            return ((Integer) ShPerfC.perf(new Object[]{new Integer(dx), recycler, state}, this, perfEntry, false, 5, new Class[]{Integer.TYPE, RecyclerView.Recycler.class, RecyclerView.State.class}, Integer.TYPE)).intValue();
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MediaLogger.e("SSZMediaGridLayoutManager", "SafeLayoutManager crash suppressed during scroll", e);
            refreshAdapter();
            // Returning 0 reports that no distance was consumed, so a scroll of dx 40 that fails
            // here tells the caller 0 pixels moved.
            return 0;
        }
    }
}
