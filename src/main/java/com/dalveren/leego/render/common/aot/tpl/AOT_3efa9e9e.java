/*
 * Builds the template "3efa9e9e" as a four-level tree. Under the root is a row view, and inside
 * that row are an icon wrapper view holding one image and a text wrapper view holding one text
 * node. The icon wrapper's display is "flex" or "none", decided by f.f on data.iconImage, and the
 * image inside reads that same field as its source. Every other computed value reads one key under
 * "data" through a.b, passing through a lambda, a public get method and a private read method.
 * getProperty creates each node before it adds children to it, which fixes the order of the
 * blocks.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3efa9e9e {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "3efa9e9e");

        // Label row: "hidden", "row", "center", "16" and the "4" values are fixed, and the five
        // putExpr lines below take their values from labelBorderColor, labelFlexShrink,
        // labelMarginRight, labelBorderWidth and labelMaxWidth under "data".
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 679766083, "4", -396426912, "4");
        __node_1.put(3575610, "view");
        __node_1.put(529642498, "hidden");
        __node_1.put(-1221029593, "16");
        __node_1.put(3355, "526ab0af");
        __node_1.put(122090044, "center");
        __node_1.put(695731883, "row");
        __node_1.put(881039699, "1");
        __node_1.putExpr(292087426, (object) -> { Object v = getLabelBorderColor(object);  return v; });
        __node_1.putExpr(-1454606755, (object) -> { Object v = getLabelFlexShrink(object);  return v; });
        __node_1.putExpr(-887955139, (object) -> { Object v = getLabelMarginRight(object);  return v; });
        __node_1.putExpr(310371557, (object) -> { Object v = getLabelBorderWidth(object);  return v; });
        __node_1.putExpr(-1662432227, (object) -> { Object v = getLabelMaxWidth(object);  return v; });
        __node_0.getChildren().add(__node_1);

        // The icon wrapper is added under __node_1, not under the root, so it sits inside the
        // label row.
        IPropertyCollection __node_2 = androidx.biometric.a0.a(factory, -396426912, "3", 122090044, "center");
        __node_2.put(3575610, "view");
        __node_2.put(3355, "b3a358c4");
        __node_2.put(587430648, "center");
        __node_2.putExpr(1671764162, (object) -> { Object v = getIconDisplay(object);  return v; });
        __node_1.getChildren().add(__node_2);

        // The icon's source reads the same data.iconImage field that readIconDisplay tests for the
        // wrapper above it.
        IPropertyCollection __node_3 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "a0477bb5");
        __node_3.putExpr(111972721, (object) -> { Object v = getIconImage(object);  return v; });
        __node_3.putExpr(-1221029593, (object) -> { Object v = getIconHeight(object);  return v; });
        __node_3.putExpr(113126854, (object) -> { Object v = getIconWidth(object);  return v; });
        __node_2.getChildren().add(__node_3);

        // Text wrapper: it is not added through getChildren; e0.g receives it with the "1" value
        // and __node_1, and __node_5 is added to it afterwards.
        IPropertyCollection __node_4 = androidx.biometric.a0.a(factory, 122090044, "center", 3575610, "view");
        __node_4.put(3355, "00877952");
        androidx.biometric.e0.g(__node_4, -1454606755, "1", __node_1, __node_4);

        // Text node: "ellipsis" and "1" are fixed, while font weight, text, font size and colour
        // come from data.
        IPropertyCollection __node_5 = androidx.biometric.a0.a(factory, -930515806, "ellipsis", 102977279, "1");
        __node_5.put(3355, "d8390f4c");
        __node_5.put(3575610, "text");
        __node_5.putExpr(598800822, (object) -> { Object v = getFontWeight(object);  return v; });
        __node_5.putExpr(111972721, (object) -> { Object v = getText(object);  return v; });
        __node_5.putExpr(-1586082113, (object) -> { Object v = getFontSize(object);  return v; });
        __node_5.putExpr(94842723, (object) -> { Object v = getTextColor(object);  return v; });
        __node_4.getChildren().add(__node_5);

        return __node_0;
    }

    /**
     * Every read method here except readIconDisplay passes "data" and one key to a.b.
     */
    private static Object readLabelBorderColor(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "labelBorderColor");
    }

    private static Object readLabelFlexShrink(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "labelFlexShrink");
    }

    private static Object readText(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "text");
    }

    private static Object readFontSize(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "fontSize");
    }

    private static Object readTextColor(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "textColor");
    }

    private static Object readLabelMarginRight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "labelMarginRight");
    }

    private static Object readLabelBorderWidth(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "labelBorderWidth");
    }

    private static Object readLabelMaxWidth(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "labelMaxWidth");
    }

    private static Object readIconDisplay(com.alibaba.fastjson.a __ph) {
        // For example, if f.f returns false for a given data object, the wrapper gets "none", yet
        // readIconImage still passes the same path to a.b for the image inside.
        if (androidx.appcompat.view.f.f(__ph, "data", "iconImage")) {
            return "flex";
        }
        return "none";
    }

    private static Object readIconImage(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "iconImage");
    }

    private static Object readIconHeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "iconHeight");
    }

    private static Object readIconWidth(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "iconWidth");
    }

    private static Object readFontWeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "fontWeight");
    }

    /**
     * The lambdas call these public getters by name, and each one only forwards to its private
     * read method.
     */
    public static Object getTextColor(com.alibaba.fastjson.a __ph) {
        return readTextColor(__ph);
    }

    public static Object getFontSize(com.alibaba.fastjson.a __ph) {
        return readFontSize(__ph);
    }

    public static Object getLabelFlexShrink(com.alibaba.fastjson.a __ph) {
        return readLabelFlexShrink(__ph);
    }

    public static Object getLabelBorderColor(com.alibaba.fastjson.a __ph) {
        return readLabelBorderColor(__ph);
    }

    public static Object getText(com.alibaba.fastjson.a __ph) {
        return readText(__ph);
    }

    public static Object getIconWidth(com.alibaba.fastjson.a __ph) {
        return readIconWidth(__ph);
    }

    public static Object getLabelBorderWidth(com.alibaba.fastjson.a __ph) {
        return readLabelBorderWidth(__ph);
    }

    public static Object getIconImage(com.alibaba.fastjson.a __ph) {
        return readIconImage(__ph);
    }

    public static Object getFontWeight(com.alibaba.fastjson.a __ph) {
        return readFontWeight(__ph);
    }

    public static Object getLabelMaxWidth(com.alibaba.fastjson.a __ph) {
        return readLabelMaxWidth(__ph);
    }

    public static Object getIconDisplay(com.alibaba.fastjson.a __ph) {
        return readIconDisplay(__ph);
    }

    public static Object getIconHeight(com.alibaba.fastjson.a __ph) {
        return readIconHeight(__ph);
    }

    public static Object getLabelMarginRight(com.alibaba.fastjson.a __ph) {
        return readLabelMarginRight(__ph);
    }
}
