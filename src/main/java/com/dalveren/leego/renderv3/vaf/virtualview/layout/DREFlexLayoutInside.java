/*
 * Abstract flex container that mirrors its child views into Yoga's node tree and copies a view's
 * layout model onto its yoga node. addView appends the child's yoga node as the last Yoga child
 * while holding a lock on the root, so Yoga child order follows insertion order. markYogaDirty
 * forwards to each subview instead of dirtying this node. updateYogaNode either hands off to
 * OPTYogaSetter when the model carries a template flex box, or sets each property from the model's
 * fields and writes Yoga defaults for unset ones. addView and markYogaDirty can be taken over by
 * the static perfEntry hook.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public abstract class DREFlexLayoutInside extends DRELayout {

    public static final String TAG = "VV-DREFlexLayout";
    public static IAFz3z perfEntry;

    @Override
    public void addView(DREViewBase ele) {
        // When the hook is installed and its first result is true, the hook has handled the add,
        // so neither the parent's addView nor the yoga attach runs.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{ele}, this, perfEntry, false, 1,
                new Class[]{DREViewBase.class}, void.class)[0]) {
            return;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("DREFlexbox.addView");
        }
        // The parent's addView runs before the child's yoga node is attached.
        super.addView(ele);
        // Locking on getRoot() serializes yoga tree edits by every layout that shares this root.
        synchronized (getRoot()) {
            // Using getChildCount() as the index appends at the end; for example, with two
            // children already present the new node lands at index 2.
            mLayoutParams.yogaNode.addChildAt(ele.getDREComLayoutParams().yogaNode, mLayoutParams.yogaNode.getChildCount());
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void markYogaDirty() {
		// The hook replaces the whole method only when it is set and its on() check passes;
		// otherwise the children are dirtied below.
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

    /**
     * Writes a view's layout model onto its yoga node: the template's flex box where the model keeps it
     * ("dre_memory_opt"), else the model's own values (pixels, "n%", "auto"). An unset value writes Yoga's
     * default, so a reused node keeps nothing from before.
     */
    public static void updateYogaNode(FlexModel model) {
        YogaNode node = model.yogaNode;
        // A non-null flexBox hands all work to OPTYogaSetter and skips every setter below.
        if (model.flexBox != null) {
            OPTYogaSetter.INSTANCE.updateYogaNode(node, model);
            return;
        }
        // Width, height and max width go through dedicated helpers, while the other size limits go
        // through setValue with a point callback and a percent callback.
        YogaSetter.setWidth(node, model.yogaWidth);
        YogaSetter.setHeight(node, model.yogaHeight);
        YogaSetter.setMaxWidth(node, model.yogaMaxWidth);
        YogaSetter.setValue(model.yogaMinWidth, node::setMinWidth, node::setMinWidthPercent);
        YogaSetter.setValue(model.yogaMinHeight, node::setMinHeight, node::setMinHeightPercent);
        YogaSetter.setValue(model.yogaMaxHeight, node::setMaxHeight, node::setMaxHeightPercent);
        // NaN is Yoga's undefined value, so an unset aspect ratio is cleared rather than left from
        // an earlier use.
        node.setAspectRatio(model.yogaAspectRatio != null ? model.yogaAspectRatio : Float.NaN);
        node.setDirection(model.yogaDirection != null ? model.yogaDirection : YogaDirection.INHERIT);
        node.setPositionType(model.yogaPositionType != null ? model.yogaPositionType : YogaPositionType.RELATIVE);
        // These four arrays are parallel and indexed LEFT, TOP, RIGHT, BOTTOM; reordering one
        // without the others would put values on the wrong edge.
        YogaEdge[] edges = {YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM};
        String[] position = {model.yogaPositionLeft, model.yogaPositionTop, model.yogaPositionRight, model.yogaPositionBottom};
        String[] margin = {model.yogaMarginLeft, model.yogaMarginTop, model.yogaMarginRight, model.yogaMarginBottom};
        String[] border = {model.yogaBorderLeft, model.yogaBorderTop, model.yogaBorderRight, model.yogaBorderBottom};
        String[] padding = {model.yogaPaddingLeft, model.yogaPaddingTop, model.yogaPaddingRight, model.yogaPaddingBottom};
        for (int i = 0; i < edges.length; i++) {
            YogaEdge edge = edges[i];
            YogaSetter.setValue(position[i], v -> node.setPosition(edge, v), v -> node.setPositionPercent(edge, v));
            // "auto" is checked before setValue because an auto margin needs setMarginAuto, not a
            // point or percent value.
            if (YogaSetter.isAuto(margin[i])) {
                node.setMarginAuto(edge);
            } else {
                YogaSetter.setValue(margin[i], v -> node.setMargin(edge, v), v -> node.setMarginPercent(edge, v));
            }
            // Yoga has no percent border, so the percent callback writes NaN and leaves that
            // edge's border undefined.
            YogaSetter.setValue(border[i], v -> node.setBorder(edge, v), v -> node.setBorder(edge, Float.NaN));
            YogaSetter.setValue(padding[i], v -> node.setPadding(edge, v), v -> node.setPaddingPercent(edge, v));
        }
        // COLUMN is Yoga's own default direction, unlike the CSS default of row.
        node.setFlexDirection(model.yogaFlexDirection != null ? model.yogaFlexDirection : YogaFlexDirection.COLUMN);
        node.setJustifyContent(model.yogaJustifyContent != null ? model.yogaJustifyContent : YogaJustify.FLEX_START);
        node.setWrap(model.yogaFlexWrap != null ? model.yogaFlexWrap : YogaWrap.NO_WRAP);
        node.setAlignContent(model.yogaAlignContent != null ? model.yogaAlignContent : YogaAlign.FLEX_START);
        node.setAlignItems(model.yogaAlignItems != null ? model.yogaAlignItems : YogaAlign.STRETCH);
        node.setAlignSelf(model.yogaAlignSelf != null ? model.yogaAlignSelf : YogaAlign.AUTO);
        // Grow and shrink both default to 0, so a view with neither set neither stretches nor
        // shrinks along the main axis.
        node.setFlexGrow(model.yogaFlexGrow != null ? model.yogaFlexGrow : 0f);
        node.setFlexShrink(model.yogaFlexShrink != null ? model.yogaFlexShrink : 0f);
        // A missing basis and an "auto" basis both map to setFlexBasisAuto; only other strings are
        // parsed as points or percent.
        if (model.yogaFlexBasis == null || YogaSetter.isAuto(model.yogaFlexBasis)) {
            node.setFlexBasisAuto();
        } else {
            YogaSetter.setValue(model.yogaFlexBasis, node::setFlexBasis, node::setFlexBasisPercent);
        }
        // Unset overflow and display fall back to VISIBLE and FLEX, so a reused node that was
        // hidden becomes shown again.
        node.setOverflow(model.yogaOverflow != null ? model.yogaOverflow : YogaOverflow.VISIBLE);
        node.setDisplay(model.yogaDisplay != null ? model.yogaDisplay : YogaDisplay.FLEX);
    }
}
