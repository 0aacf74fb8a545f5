/*
 * Yoga node subclass that adds the baseline cache used by BaseLineFunction and text dumps of a
 * node tree. dirty() clears baseLineResult, so the next baseline request measures again.
 * getTreeInfo walks the tree recursively through nodeToString, which writes one HTML-like div per
 * node holding its computed layout and style values, nested two spaces per depth level. Hidden
 * nodes are left out when YogaToHtml says to ignore them. Every method except the constructors
 * first offers the call to the static perfEntry hook.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeJNIFinalizer;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public class DREYogaNode extends YogaNodeJNIFinalizer {
    public static IAFz3z perfEntry;
    /**
     * Set by BaseLineFunction to the width and height of the last baseline measurement.
     */
    public float lastBaseLineWidth;
    public float lastBaseLineHeight;
    /**
     * Boxed so that null means no cached baseline; BaseLineFunction fills it and dirty() resets it
     * to null.
     */
    public Float baseLineResult;

    @Override
    public void dirty() {
        // A hook that is set and whose on() check passes handles the call alone, so the super call
        // and the cache reset are both skipped.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], void.class);
            return;
        }
        super.dirty();
        // The cached baseline is no longer valid once the node is dirty
        baseLineResult = null;
    }

    public DREYogaNode(YogaConfig config) {
        super(config);
    }

    public DREYogaNode() {
        super();
    }

    @NonNull
    @Override
    public String toString() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], String.class);
            if ((Boolean) perfResult[0]) {
                return (String) perfResult[1];
            }
        }
        // The default text is the hash code in hex; for example, a hashCode of 255 gives
        // "YogaNode@ff".
        return "YogaNode@" + Integer.toHexString(hashCode());
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        // Here the result's on flag decides whether the hook consumed the call, in which case
        // Yoga's own max width setter is skipped.
        if (ShPerfA.perf(new Object[]{Float.valueOf(maxWidth)}, this, perfEntry, false, 6, new Class[]{float.class},
                void.class).on) {
            return;
        }
        super.setMaxWidth(maxWidth);
    }

    public static String getTreeInfo( YogaNode node) {
        // The hook is offered the call as a static one, with a null receiver and the static flag
        // true.
        AFz2aModel perfResult = ShPerfA.perf(new Object[]{node}, null, perfEntry, true, 3, new Class[]{YogaNode.class},
                String.class);
        if (perfResult.on) {
            return (String) perfResult.result;
        }
        StringBuilder so = new StringBuilder();
        // The dump starts at depth 0, so the root gets no indentation.
        nodeToString(so, node, 0);
        return so.toString();
    }

    public static void indent(StringBuilder so, int depth) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{so, Integer.valueOf(depth)}, null, perfEntry,
                true, 4, new Class[]{StringBuilder.class, int.class}, void.class)[0]) {
            return;
        }
        // Each level adds two spaces; depth 3 appends six spaces, and depth 0 or below appends
        // nothing.
        for (int i = 0; i < depth; i++) {
            so.append("  ");
        }
    }

    public static void nodeToString(StringBuilder so, YogaNode root, int depth) {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{so, root, Integer.valueOf(depth)}, null, perfEntry, true, 5,
                new Class[]{StringBuilder.class, YogaNode.class, int.class}, void.class)) {
            ShPerfC.perf(new Object[]{so, root, Integer.valueOf(depth)}, null, perfEntry, true, 5,
                    new Class[]{StringBuilder.class, YogaNode.class, int.class}, void.class);
            return;
        }
        // A null builder or a null node writes nothing and does not recurse.
        if (so != null && root != null) {
            // A node with display NONE is written only when getIgnoreHiddenNode() is false; once
            // skipped, its whole subtree is dropped with it.
            if (root.getDisplay() != YogaDisplay.NONE || !YogaToHtml.INSTANCE.getIgnoreHiddenNode()) {
                indent(so, depth);
                so.append("<div");
                // The layout w, h, x and y are Yoga's computed results, while the later w, h, min
                // and max entries are the style values that were set.
                so.append(" layout: w" + root.getLayoutWidth());
                so.append(" h" + root.getLayoutHeight());
                so.append(" x" + root.getLayoutX());
                so.append(" y" + root.getLayoutY());
                so.append(" flex-direction: " + root.getFlexDirection());
                so.append(" justify-content: " + root.getJustifyContent());
                so.append(" align-items: " + root.getAlignItems());
                so.append(" align-content: " + root.getAlignContent());
                so.append(" align-self: " + root.getAlignSelf());

                so.append(" flex-grow: " + root.getFlexGrow());
                so.append(" flex-shrink: " + root.getFlexShrink());
                so.append(" flex-basis: " + root.getFlexBasis());
                so.append(" flex: " + root.getFlex());

                so.append(" flex-wrap: " + root.getWrap());

                so.append(" overflow: " + root.getOverflow());
                so.append(" display: " + root.getDisplay());
                so.append(" position: " + root.getPositionType());

                so.append(" t: " + root.getPosition(YogaEdge.TOP));
                so.append(" l: " + root.getPosition(YogaEdge.LEFT));
                so.append(" b: " + root.getPosition(YogaEdge.BOTTOM));
                so.append(" r: " + root.getPosition(YogaEdge.RIGHT));

                so.append(" margin: " + "t" + root.getMargin(YogaEdge.TOP) + " l" + root.getMargin(YogaEdge.LEFT) + " b" + root.getMargin(YogaEdge.BOTTOM) + " r" + root.getMargin(YogaEdge.RIGHT));
                so.append(" padding: " + "t" + root.getPadding(YogaEdge.TOP) + " l" + root.getPadding(YogaEdge.LEFT) + " b" + root.getPadding(YogaEdge.BOTTOM) + " r" + root.getPadding(YogaEdge.RIGHT));
                so.append(" border: " + "t" + root.getBorder(YogaEdge.TOP) + " l" + root.getBorder(YogaEdge.LEFT) + " b" + root.getBorder(YogaEdge.BOTTOM) + " r" + root.getBorder(YogaEdge.RIGHT));

                so.append(" w: " + root.getWidth());
                so.append(" h: " + root.getHeight());

                so.append(" max-w: " + root.getMaxWidth());
                so.append(" max-h: " + root.getMaxHeight());

                so.append(" min-w: " + root.getMinWidth());
                so.append(" min-h: " + root.getMinHeight());

                Object data = root.getData();
                // The node path is added only when the node's data is a DREViewBase.
                if (data instanceof DREViewBase) {
                    so.append(" path : ").append(((DREViewBase) data).getNodePath());
                }

                so.append(">");

                int count = root.getChildCount();
                // Each child starts on a new line at depth + 1, and the closing tag is moved to
                // its own indented line only when there are children. For example, a root with one
                // leaf child gives "<div ...>\n  <div ...></div>\n</div>".
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        so.append('\n');
                        nodeToString(so, root.getChildAt(i), depth + 1);
                    }
                    so.append('\n');
                    indent(so, depth);
                }
                so.append("</div>");
            }
        }
    }
}
