/*
 * Builds a fixed property tree for a row template with two label views, each holding one text
 * node, and supplies readers for fields under data. getProperty creates the root and both label
 * views through the factory, sets literal values with put and other values with putExpr, then
 * hangs each text node under its own label. Both text nodes share the same literal 1 and ellipsis
 * pairs, while their remaining values all come through putExpr. Each reader passes the context,
 * the name data and one field name to a.b, and each public getter forwards to its reader.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_2c4fae2e {

    /**
     * Each call asks the factory for all four nodes again, since nothing is held in a field. None
     * of the readers below is called from here: the tree and the readers are reached separately,
     * the readers through the public getters.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // depth 0 — type=dre-template
        IPropertyCollection root = androidx.biometric.a0.a(factory, -1221029593, "16", 3575610, "dre-template");
        root.put(695731883, "row");
        root.put(3355, "2c4fae2e");
        root.put(122090044, "center");
        root.put(-1089145580, "flex-start");
        root.putExpr(-1662432227, com.facebook.appevents.j.z);
        root.putExpr(-887955139, com.facebook.l.z);
        // Root has three putExpr values of its own, and its string under key 3355 matches this
        // class name's suffix while each other node gets a different one.
        root.putExpr(-1454606755, com.facebook.k.y);

        // depth 1 — type=view, children=1
        IPropertyCollection leftLabel = androidx.biometric.a0.a(factory, -1454606755, "1", -396426912, "4");
        leftLabel.put(3575610, "view");
        leftLabel.put(679766083, "4");
        leftLabel.put(3355, "b1f957d1");
        leftLabel.put(122090044, "center");
        leftLabel.putExpr(609634231, com.facebook.internal.instrument.b.B);
        leftLabel.putExpr(605322756, com.facebook.g.C);
        leftLabel.putExpr(1466337535, com.google.android.exoplayer2.trackselection.p.x);
        // Both labels are direct children of root; each text node is attached to its own label,
        // not to root.
        root.getChildren().add(leftLabel);

        // depth 2 — type=text
        IPropertyCollection leftTextNode = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "24d77d57");
        // The literal 1 under key 102977279 and ellipsis under -930515806 appear on both text
        // nodes. The right node passes its 1 through a0.a instead of put, so a change to these
        // values must be made in both forms.
        leftTextNode.put(102977279, "1");
        leftTextNode.put(-930515806, "ellipsis");
        // The four putExpr keys here are the same four the right text node sets, each taken from a
        // different field.
        leftTextNode.putExpr(94842723, com.google.android.exoplayer2.s0.z);
        leftTextNode.putExpr(598800822, com.google.android.exoplayer2.extractor.amr.a.x);
        leftTextNode.putExpr(-1586082113, com.google.android.datatransport.runtime.scheduling.persistence.m.x);
        leftTextNode.putExpr(111972721, com.google.android.exoplayer2.extractor.flac.c.w);
        leftLabel.getChildren().add(leftTextNode);

        // depth 1 — type=view, children=1
        IPropertyCollection rightLabel = androidx.biometric.a0.a(factory, 122090044, "center", -1454606755, "1");
        // Besides the two literal pairs it shares with the left label, this view writes literals
        // only under keys 3355 and 3575610. Its six putExpr keys include four that the left label
        // never sets.
        rightLabel.put(3355, "5e19a12b");
        rightLabel.put(3575610, "view");
        rightLabel.putExpr(292087426, com.google.android.datatransport.cct.b.z);
        rightLabel.putExpr(-1032412580, com.google.android.datatransport.runtime.scheduling.persistence.t.u);
        rightLabel.putExpr(310371557, com.google.android.datatransport.runtime.scheduling.persistence.l.z);
        rightLabel.putExpr(679766083, com.google.android.exoplayer2.i2.x);
        rightLabel.putExpr(-1820411228, com.google.android.datatransport.runtime.scheduling.persistence.o.x);
        rightLabel.putExpr(-396426912, com.google.android.datatransport.runtime.s.y);
        root.getChildren().add(rightLabel);

        // depth 2 — type=text
        IPropertyCollection rightTextNode = androidx.biometric.a0.a(factory, 102977279, "1", 3575610, "text");
        rightTextNode.put(-930515806, "ellipsis");
        rightTextNode.put(3355, "a1e60103");
        rightTextNode.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.d0.z);
        rightTextNode.putExpr(-1586082113, com.facebook.j.y);
        rightTextNode.putExpr(598800822, com.facebook.h.z);
        rightTextNode.putExpr(94842723, com.facebook.i.x);
        // Attached under the right label; with this add all four nodes have been placed.
        rightLabel.getChildren().add(rightTextNode);

        return root;
    }

    // ========== leaf accessors (ctx) ==========

    private static Object readLabelMaxWidth(com.alibaba.fastjson.a ctx) {
        // Every reader returns what a.b gives back for data and its field name, adding no default
        // or conversion.
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelMaxWidth");
    }
    private static Object readLabelMarginRight(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelMarginRight");
    }
    private static Object readLeftFillColorAlt(com.alibaba.fastjson.a ctx) {
        // readLeftFillColorAlt and readLeftFillColor pass identical arguments and return the same
        // value for a given context. Changing the key in one does not carry over to the other.
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftFillColor");
    }
    private static Object readLabelBorderRadiusTertiary(com.alibaba.fastjson.a ctx) {
        // The Tertiary, Secondary, Fallback and plain labelBorderRadius readers all pass
        // labelBorderRadius. None of them falls back to another, so all four return the same
        // value.
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelBorderRadius");
    }
    private static Object readLabelBorderWidth(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelBorderWidth");
    }
    private static Object readRightPadding(com.alibaba.fastjson.a ctx) {
        // readRightPadding and readRightPaddingAlt likewise both pass rightPadding.
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightPadding");
    }
    private static Object readLabelBorderRadiusSecondary(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelBorderRadius");
    }
    private static Object readRightPaddingAlt(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightPadding");
    }
    private static Object readRightText(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightText");
    }
    private static Object readRightFontSize(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightFontSize");
    }
    private static Object readRightFontWeight(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightFontWeight");
    }
    private static Object readRightTextColor(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "rightTextColor");
    }
    private static Object readLabelFlexShrink(com.alibaba.fastjson.a ctx) {
        // The value comes back as an Object with no numeric parsing here, so callers handle its
        // type themselves.
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelFlexShrink");
    }
    private static Object readLabelBorderRadius(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelBorderRadius");
    }
    private static Object readLeftFillColor(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftFillColor");
    }
    private static Object readLabelBorderRadiusFallback(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "labelBorderRadius");
    }
    private static Object readLeftTextColor(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftTextColor");
    }
    private static Object readLeftFontWeight(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftFontWeight");
    }
    private static Object readLeftFontSize(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftFontSize");
    }
    private static Object readLeftText(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "leftText");
    }

    // ========== leaf getters (public) ==========

    public static Object getRightTextColor(com.alibaba.fastjson.a ctx) { return readRightTextColor(ctx); }
    /**
     * Each getter forwards to the reader of the same suffix, so the shared-key readers stay paired
     * here too; for example, getLabelBorderRadius and getLabelBorderRadiusFallback return the same
     * value.
     */
    public static Object getLabelBorderRadius(com.alibaba.fastjson.a ctx) { return readLabelBorderRadius(ctx); }
    public static Object getLeftText(com.alibaba.fastjson.a ctx) { return readLeftText(ctx); }
    public static Object getRightPadding(com.alibaba.fastjson.a ctx) { return readRightPadding(ctx); }
    public static Object getLabelFlexShrink(com.alibaba.fastjson.a ctx) { return readLabelFlexShrink(ctx); }
    public static Object getRightPaddingAlt(com.alibaba.fastjson.a ctx) { return readRightPaddingAlt(ctx); }
    public static Object getLabelBorderWidth(com.alibaba.fastjson.a ctx) { return readLabelBorderWidth(ctx); }
    public static Object getRightText(com.alibaba.fastjson.a ctx) { return readRightText(ctx); }
    public static Object getLeftFillColor(com.alibaba.fastjson.a ctx) { return readLeftFillColor(ctx); }
    public static Object getLabelBorderRadiusSecondary(com.alibaba.fastjson.a ctx) { return readLabelBorderRadiusSecondary(ctx); }
    public static Object getLeftFillColorAlt(com.alibaba.fastjson.a ctx) { return readLeftFillColorAlt(ctx); }
    public static Object getLeftFontWeight(com.alibaba.fastjson.a ctx) { return readLeftFontWeight(ctx); }
    public static Object getLabelMarginRight(com.alibaba.fastjson.a ctx) { return readLabelMarginRight(ctx); }
    public static Object getLabelBorderRadiusTertiary(com.alibaba.fastjson.a ctx) { return readLabelBorderRadiusTertiary(ctx); }
    public static Object getRightFontWeight(com.alibaba.fastjson.a ctx) { return readRightFontWeight(ctx); }
    public static Object getLabelMaxWidth(com.alibaba.fastjson.a ctx) { return readLabelMaxWidth(ctx); }
    public static Object getLeftTextColor(com.alibaba.fastjson.a ctx) { return readLeftTextColor(ctx); }
    public static Object getLeftFontSize(com.alibaba.fastjson.a ctx) { return readLeftFontSize(ctx); }
    public static Object getRightFontSize(com.alibaba.fastjson.a ctx) { return readRightFontSize(ctx); }
    public static Object getLabelBorderRadiusFallback(com.alibaba.fastjson.a ctx) { return readLabelBorderRadiusFallback(ctx); }
}
