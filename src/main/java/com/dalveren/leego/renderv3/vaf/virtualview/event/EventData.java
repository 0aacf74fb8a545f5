/*
 * Carries one virtual-view event to processors: its context, virtual view, native view, touch
 * event and free-form parameters. Instances are recycled through one static pool of at most 20,
 * shared by all threads and guarded by locking on it. obtainData takes an instance from the pool
 * or allocates one. recycle wipes every field and the parameter map before pooling, so a caller
 * must not touch an instance after recycling it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.event;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

import java.util.ArrayDeque;
import java.util.HashMap;

/** An event of a virtual view as the event manager hands it to its processors. */
public class EventData {
    public VafContext mContext;
    public DREViewBase mVB;
    public View mView;
    public MotionEvent mMotionEvent;
    public final HashMap<String, Object> paramMap = new HashMap<>();

    private static final int POOL_SIZE = 20;
    private static final ArrayDeque<EventData> POOL = new ArrayDeque<>();

    public static EventData obtainData(VafContext context, DREViewBase vb) {
        // With no explicit view, the virtual view's own native view is used; a null vb gives a
        // null view.
        return obtainData(context, vb, vb != null ? vb.getNativeView() : null, null);
    }

    public static EventData obtainData(VafContext context, DREViewBase vb, View view, MotionEvent event) {
        EventData data;
        synchronized (POOL) {
            data = POOL.poll();
        }
        if (data == null) {
            data = new EventData();
        }
        data.mContext = context;
        data.mVB = vb;
        data.mView = view;
        data.mMotionEvent = event;
        return data;
    }

    public void recycle() {
        mContext = null;
        mVB = null;
        mView = null;
        mMotionEvent = null;
        paramMap.clear();
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.push(this);
            }
        }
    }

    /** Drops the recycled data kept for reuse. */
    public static void clear() {
        synchronized (POOL) {
            POOL.clear();
        }
    }
}
