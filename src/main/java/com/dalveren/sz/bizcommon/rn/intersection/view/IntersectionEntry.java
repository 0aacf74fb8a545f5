/*
 * Holds a position, an IntersectionConfig and a weakly held View; the constructor leaves viewRef
 * null, so it is assigned after creation.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;

import com.dalveren.sz.bizcommon.rn.intersection.model.IntersectionConfig;

import java.lang.ref.WeakReference;

public final class IntersectionEntry {
    public final int position;
    public final IntersectionConfig config;
    public WeakReference<View> viewRef;

    public IntersectionEntry(int position, IntersectionConfig config) {
        this.position = position;
        this.config = config;
    }
}
