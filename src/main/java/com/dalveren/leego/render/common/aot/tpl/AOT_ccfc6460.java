/*
 * Builds a template tree with two branches under a root: v_0, holding an image and a text node,
 * and v_1, holding a single image, with sources, colors and text set through expression entries.
 * Most readers look up one field under "data" with a shared helper. The two display readers
 * instead turn a boolean lookup of "hasShortcutIcon" or "isSelected" into "flex" or "none". The
 * public get methods only delegate to their private readers.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_ccfc6460 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, -1221029593, "36", 2086035242, "8");
        root.put(3355,"ccfc6460");
        // Like the click value below, this ${...} text is a literal string stored with put, not an
        // expression entry.
        root.put(946376719,"${${ubtImpression}}");
        root.put(587430648,"center");
        root.put(3575610,"dre-template");
        root.put(-1820411228,"2");
        root.put(1466337535,"2");
        root.put(-1032412580,"2");
        root.put(114595,"${${data.clickEventKey}}");
        root.put(122090044,"center");
        root.put(679766083,"8");
        root.put(-396426912,"8");
        root.put(609634231,"2");
        root.put(310371557,"1");
        root.put(-889953653,"64");

        // Root's only expression entries are added after all its literal values and before any
        // child is built.
        root.putExpr(605322756, c2.c);
        root.putExpr(292087426, u1.C);

        IPropertyCollection v_0 = androidx.biometric.a0.a(factory, 695731883, "row", 3575610, "view");
        // v_0 goes to a helper with root and the string "8de1c3b9" before its own children v_0_0
        // and v_0_1 are added below.
        androidx.biometric.e0.g(v_0, 3355, "8de1c3b9", root, v_0);

        IPropertyCollection v_0_0 = androidx.biometric.a0.a(factory, -1221029593, "20", 3355, "dbaf08f6");
        v_0_0.put(113126854,"20");
        v_0_0.put(3575610,"image");
        v_0_0.put(3357091,"contain");

        v_0_0.putExpr(111972721, d2.c);
        v_0_0.putExpr(1671764162, t0.M);

        v_0.getChildren().add(v_0_0);

        IPropertyCollection v_0_1 = androidx.biometric.a0.a(factory, 3355, "16978e6e", 3575610, "text");
        v_0_1.put(-1586082113,"12");

        v_0_1.putExpr(111972721, s0.M);
        v_0_1.putExpr(94842723, u0.M);

        v_0.getChildren().add(v_0_1);

        // v_1 holds fixed "16" sizes, "0" offsets and "absolute", and is added to root directly
        // with getChildren(), unlike v_0.
        IPropertyCollection v_1 = androidx.biometric.a0.a(factory, 115029, "0", 3317767, "0");
        v_1.put(113126854,"16");
        v_1.put(-1221029593,"16");
        v_1.put(747804969,"absolute");
        v_1.put(3355,"1e8faf5d");
        v_1.put(3575610,"view");

        v_1.putExpr(1671764162, y1.d);

        root.getChildren().add(v_1);

        IPropertyCollection v_1_0 = androidx.biometric.a0.a(factory, 3575610, "image", -1221029593, "16");
        v_1_0.put(3355,"468bc23d");
        v_1_0.put(113126854,"16");

        // The inner image of v_1 gets both its source-like entry and a second entry from
        // expressions only.
        v_1_0.putExpr(111972721, v0.M);
        v_1_0.putExpr(1860054545, e2.b);

        v_1.getChildren().add(v_1_0);
        return root;
    }

    private static Object readBackgroundColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "backgroundColor");
    }

    private static Object readBorderColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "borderColor");
    }

    private static Object readShortcutIcon(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "shortcutIcon");
    }

    private static Object readShortcutIconDisplay(com.alibaba.fastjson.a data) {
        // Maps the boolean the helper returns for "data"/"hasShortcutIcon" to "flex" when true and
        // "none" when false; readSelectedDisplay does the same for "isSelected".
        return androidx.appcompat.view.f.f(data, "data", "hasShortcutIcon") ? "flex" : "none";
    }

    /**
     * Reads the field "text", not "titleText", under "data".
     */
    private static Object readTitleText(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "text");
    }

    private static Object readTextColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "textColor");
    }

    private static Object readSelectedDisplay(com.alibaba.fastjson.a data) {
        return androidx.appcompat.view.f.f(data, "data", "isSelected") ? "flex" : "none";
    }

    private static Object readTickIcon(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "tickIcon");
    }

    private static Object readThemeColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "themeColor");
    }


    /**
     * Each public getter returns its private reader's result unchanged.
     */
    public static Object getSelectedDisplay(com.alibaba.fastjson.a data) {
        return readSelectedDisplay(data);
    }

    public static Object getBackgroundColor(com.alibaba.fastjson.a data) {
        return readBackgroundColor(data);
    }

    public static Object getTitleText(com.alibaba.fastjson.a data) {
        return readTitleText(data);
    }

    public static Object getThemeColor(com.alibaba.fastjson.a data) {
        return readThemeColor(data);
    }

    public static Object getShortcutIconDisplay(com.alibaba.fastjson.a data) {
        return readShortcutIconDisplay(data);
    }

    public static Object getBorderColor(com.alibaba.fastjson.a data) {
        return readBorderColor(data);
    }

    public static Object getTextColor(com.alibaba.fastjson.a data) {
        return readTextColor(data);
    }

    public static Object getTickIcon(com.alibaba.fastjson.a data) {
        return readTickIcon(data);
    }

    public static Object getShortcutIcon(com.alibaba.fastjson.a data) {
        return readShortcutIcon(data);
    }
}
