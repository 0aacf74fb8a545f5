package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

/**
 * Layout whose children are mirrored into its own yoga node, in the order they are added.
 */
public abstract class DREFlexLayoutInside extends DRELayout {

    public static final String TAG = "VV-DREFlexLayout";
    public static IAFz3z perfEntry;

    @Override
    public void addView(DREViewBase ele) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{ele}, this, perfEntry, false, 1,
                new Class[]{DREViewBase.class}, void.class)[0]) {
            return;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("DREFlexbox.addView");
        }
        super.addView(ele);
        // The yoga tree is changed while holding the root's lock, so additions within one tree do
        // not interleave. The child is appended at the current child count, which is the last
        // position.
        synchronized (getRoot()) {
            mLayoutParams.yogaNode.addChildAt(ele.getDREComLayoutParams().yogaNode, mLayoutParams.yogaNode.getChildCount());
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void markYogaDirty() {
		if (ShPerfC.checkNotNull(perfEntry)
				&& ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], void.class)) {
			ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], void.class);
			return;
		}
		// A local reference keeps the loop on one list even if mSubViews is reassigned meanwhile.
		// Dirtiness is pushed to every child rather than to this node.
		java.util.List<DREViewBase> tempSubViews = mSubViews;
		for (DREViewBase comDreViewBase : tempSubViews) {
			comDreViewBase.markYogaDirty();
		}
    }

    public DREFlexLayoutInside(VafContext context, DREViewCache cache) {
        super(context, cache);
    }
}
