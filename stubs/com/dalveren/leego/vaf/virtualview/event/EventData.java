package com.dalveren.leego.vaf.virtualview.event;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;

/**
 * Stand-in for the VirtualView framework's event (see core/ViewBase): the context and the virtual
 * view it comes from.
 */
public class EventData {
    public VafContext mContext;
    public ViewBase mVB;

    public static EventData obtainData(VafContext context, ViewBase vb) {
        EventData data = new EventData();
        data.mContext = context;
        data.mVB = vb;
        return data;
    }
}
