/*
 * Extends RecyclerView so that any Throwable raised during its layout pass is caught and dropped
 * instead of propagating.
 */
package com.dalveren.live.livestreaming.fix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FixRecyclerView extends RecyclerView {

    /**
     * Only the XML-inflation constructor exists, so the view is built from layouts.
     */
    public FixRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * + try
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            //   ignore
        }
    }
}
