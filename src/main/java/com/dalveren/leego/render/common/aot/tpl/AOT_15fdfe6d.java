/*
 * Builds a fixed property tree for template "15fdfe6d" and exposes static readers for values under
 * "data" in a fastjson object. getProperty starts a root node from the factory and sets string
 * literals on it with put and object values with putExpr. It then nests a view holding a text
 * node, and a second view holding another text node. Every property key is an int and every
 * literal value a string. The same key recurs across nodes with node-specific values, such as 3355
 * carrying each node's hex tag. Each public getter delegates to one private reader, which passes
 * the object and a two-key path to a single lookup call.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_15fdfe6d {
    /**
     * Keeps no state of its own between calls; every node it returns comes from the factory it is
     * given, and property values come from literals or static fields.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root comes from one call that receives the factory plus two key/value pairs: "1"
        // under 881039699 and "center" under 122090044. The remaining root properties are set on
        // its result one at a time.
        IPropertyCollection root0 = androidx.biometric.a0.a(factory, 881039699, "1", 122090044, "center");
        root0.put(587430648, "center");
        root0.put(3575610, "dre-template");
        root0.put(310371557, "0.33");
        root0.put(-1454606755, "1");
        root0.put(695731883, "row");
        root0.put(3355, "15fdfe6d");
        root0.put(529642498, "hidden");
        // These three keys take their values from static fields instead of string literals, so
        // those properties are whatever objects the fields hold when getProperty runs.
        root0.putExpr(292087426, com.facebook.appevents.o.m);
        root0.putExpr(-1221029593, com.facebook.appevents.k.l_2);
        root0.putExpr(-887955139, com.facebook.appevents.n.m);

        // view1 is added to the root before view3, so it is the root's first child.
        IPropertyCollection view1 = androidx.biometric.a0.a(factory, 3355, "fdebcd36", 3575610, "view");
        view1.put(122090044, "flex-start");
        view1.put(-1089145580, "flex-start");
        view1.putExpr(605322756, com.facebook.appevents.j.o);
        view1.putExpr(-1454606755, com.google.android.datatransport.cct.b.o);
        root0.getChildren().add(view1);

        // text2 is nested inside view1, not directly under the root.
        IPropertyCollection text2 = androidx.biometric.a0.a(factory, 143541095, "1", 3575610, "text");
        text2.put(-887955139, "4");
        text2.put(941004998, "4");
        text2.put(102977279, "1");
        text2.put(3355, "d460010b");
        text2.put(-1502084711, "1");
        // Colors are passed as "#RRGGBB" strings, here white.
        text2.put(94842723, "#FFFFFF");
        text2.putExpr(-1586082113, com.google.android.datatransport.runtime.scheduling.persistence.t.j);
        text2.putExpr(598800822, com.google.android.datatransport.runtime.scheduling.persistence.l.o);
        text2.putExpr(111972721, com.google.android.exoplayer2.i2.m);
        view1.getChildren().add(text2);

        IPropertyCollection view3 = androidx.biometric.a0.a(factory, 3355, "9aa6997b", -396426912, "2");
        view3.put(679766083, "2");
        view3.put(-1454606755, "1");
        view3.put(3575610, "view");
        view3.put(122090044, "center");
        // Unlike the other nodes, view3 is not attached with getChildren().add; instead this call
        // receives view3 together with root0, plus one more key/value pair for view3.
        androidx.biometric.e0.g(view3, 587430648, "center", root0, view3);

        // text4 sets only its type, its flag and its tag as literals. Its other four properties
        // come from static fields, including key 94842723, which text2 sets to a literal
        // "#FFFFFF".
        IPropertyCollection text4 = androidx.biometric.a0.a(factory, 102977279, "1", 3575610, "text");
        text4.put(3355, "2b1ec885");
        text4.putExpr(598800822, com.google.android.datatransport.runtime.scheduling.persistence.o.m);
        text4.putExpr(-1586082113, com.google.android.datatransport.runtime.s.n);
        text4.putExpr(111972721, com.facebook.appevents.m.k);
        text4.putExpr(94842723, com.facebook.appevents.l.l);
        view3.getChildren().add(text4);

        return root0;
    }

    /**
     * Reads the value at the path data, fontSize through one lookup call. readFontSize passes the
     * same path, so getFontSize and getFontSize2 return the same value for the same input.
     */
    private static Object readFontSize2(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontSize");
    }

    /**
     * readPrimaryColor, readPrimaryColor2 and readPrimaryColor3 all pass the path data,
     * primaryColor.
     */
    private static Object readPrimaryColor3(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "primaryColor");
    }

    private static Object readCaptionFlexShrink(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "captionFlexShrink");
    }

    private static Object readFontSize(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontSize");
    }

    private static Object readLabelHeight(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "labelHeight");
    }

    private static Object readGapSize(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "gapSize");
    }

    private static Object readPrimaryColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "primaryColor");
    }

    private static Object readTenure(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "tenure");
    }

    private static Object readPrimaryColor2(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "primaryColor");
    }

    /**
     * Passes the same path as readFontWeight.
     */
    private static Object readFontWeight2(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontWeight");
    }

    private static Object readLabel(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "label");
    }

    private static Object readFontWeight(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontWeight");
    }

    /**
     * The public getters add nothing to their private readers. Each returns the lookup result as
     * is, typed as Object, so callers must cast or convert it themselves.
     */
    public static Object getFontSize2(com.alibaba.fastjson.a data) {
        return readFontSize2(data);
    }

    public static Object getPrimaryColor3(com.alibaba.fastjson.a data) {
        return readPrimaryColor3(data);
    }

    public static Object getCaptionFlexShrink(com.alibaba.fastjson.a data) {
        return readCaptionFlexShrink(data);
    }

    public static Object getFontSize(com.alibaba.fastjson.a data) {
        return readFontSize(data);
    }

    public static Object getLabelHeight(com.alibaba.fastjson.a data) {
        return readLabelHeight(data);
    }

    public static Object getGapSize(com.alibaba.fastjson.a data) {
        return readGapSize(data);
    }

    public static Object getPrimaryColor(com.alibaba.fastjson.a data) {
        return readPrimaryColor(data);
    }

    public static Object getTenure(com.alibaba.fastjson.a data) {
        return readTenure(data);
    }

    public static Object getPrimaryColor2(com.alibaba.fastjson.a data) {
        return readPrimaryColor2(data);
    }

    public static Object getFontWeight2(com.alibaba.fastjson.a data) {
        return readFontWeight2(data);
    }

    public static Object getLabel(com.alibaba.fastjson.a data) {
        return readLabel(data);
    }

    public static Object getFontWeight(com.alibaba.fastjson.a data) {
        return readFontWeight(data);
    }
}
