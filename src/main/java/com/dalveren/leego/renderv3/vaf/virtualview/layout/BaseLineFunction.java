/*
 * Computes a Yoga node's baseline by measuring a copy of its view at exactly the given width and
 * height and reading that copy's baseline. The result is cached on the DREYogaNode until
 * DREYogaNode.dirty() clears it. Nodes without view data, and flex layout views, get 0. When the
 * static perfEntry hook is set, it may answer the call instead.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;
import com.dalveren.perf.ShPerfB;

public class BaseLineFunction implements YogaBaselineFunction {
    public static IAFz3z perfEntry;

    @Override
    public float baseline(YogaNode node, float width, float height) {
        // If the hook is installed and reports the call handled (first element true), its second
        // element is returned as the baseline and nothing is measured.
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{node, Float.valueOf(width), Float.valueOf(height)}, this,
                    perfEntry, false, 1, new Class[]{YogaNode.class, float.class, float.class}, float.class);
            if ((Boolean) perfResult[0]) {
                return (Float) perfResult[1];
            }
        }
        DREViewBase view = (DREViewBase) node.getData();
        if (view == null) {
            return 0;
        }
        // Flex containers report 0, so only leaf views reach the measurement below.
        if (view instanceof DREFlexLayoutInside) {
            return 0;
        }
        // The cast requires every node given to this function to be a DREYogaNode; a cached value
        // is returned as is until dirty() nulls it.
        DREYogaNode dreYogaNode = (DREYogaNode) node;
        if (dreYogaNode.baseLineResult != null) {
            return dreYogaNode.baseLineResult;
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("Yoga measureBaseLine: " + view.getVVClassName());
        }

        // The cast requires every non-flex view here to implement IDRESelfMeasureNode, and the
        // clone is measured with both axes forced to EXACTLY.
        DREViewBase copy = ((IDRESelfMeasureNode) view).cloneLeafNode();
        YogaSetter.yogaMeasure(copy, width, YogaMeasureMode.EXACTLY, height, YogaMeasureMode.EXACTLY);
        float ret = copy.getComBaseline();

        dreYogaNode.lastBaseLineWidth = width;
        dreYogaNode.lastBaseLineHeight = height;
        dreYogaNode.baseLineResult = ret;
        // cloneLeafNode may hand back the view itself, so only a distinct copy is returned to
        // MeasureViewPool.
        if (copy != view) {
            MeasureViewPool.INSTANCE.release(copy);
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }

        return ret;
    }
}
