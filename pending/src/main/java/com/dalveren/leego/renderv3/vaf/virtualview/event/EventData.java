package com.dalveren.leego.renderv3.vaf.virtualview.event;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

import java.util.HashMap;

/** An event of a virtual view as the event manager hands it to its processors. */
public class EventData {
    public VafContext mContext;
    public DREViewBase mVB;
    public View mView;
    public MotionEvent mMotionEvent;
    public final HashMap<String, Object> paramMap = new HashMap<>();

    public static EventData obtainData(VafContext context, DREViewBase vb) {
        return obtainData(context, vb, vb != null ? vb.getNativeView() : null, null);
    }

    public static EventData obtainData(VafContext context, DREViewBase vb, View view, MotionEvent event) {
        EventData data = new EventData();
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
    }
}
