/*
 * Builds the row template "3d5bee4f". Its root has fixed layout values, the literal
 * "${${ratingPressParams}}" and one computed value read from the top-level key
 * "isRatingPressable". The root has an image child and a text child. The image's height, width and
 * URL, and the text's weight, line height, content and size, are read from keys under "data".
 * Every lambda calls a public get method that forwards to a private read method. The reads use two
 * helpers: e.e for the single top-level key and a.b for the "data" paths.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3d5bee4f {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root's "0" values are passed to a0.a, and the rest of its fixed values follow as put
        // calls.
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, -1454606755, "0", -62830230, "0");
        __node_0.put(3575610, "dre-template");
        __node_0.put(695731883, "row");
        __node_0.put(-1802976921, "1");
        __node_0.put(3355, "3d5bee4f");
        __node_0.put(587430648, "center");
        // This placeholder is stored as a literal string by put, and nothing in this class
        // evaluates it.
        __node_0.put(114595, "${${ratingPressParams}}");
        // This is the only data-dependent value on the root, and it reads a top-level key rather
        // than one under "data".
        __node_0.putExpr(-1964681502, (object) -> { Object v = isRatingPressable(object);  return v; });

        // Image child: height, width and URL come from "imageHeight", "imageWidth" and "imageUrl"
        // under "data".
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 3355, "09afb3cf", 3575610, "image");
        __node_1.putExpr(-1221029593, (object) -> { Object v = getImageHeight(object);  return v; });
        __node_1.putExpr(113126854, (object) -> { Object v = getImageWidth(object);  return v; });
        __node_1.putExpr(111972721, (object) -> { Object v = getImageUrl(object);  return v; });
        __node_0.getChildren().add(__node_1);

        // Text child: the "4", "ellipsis" and two "1" values are fixed, while weight, line height,
        // text and size follow fields under "data".
        IPropertyCollection __node_2 = androidx.biometric.a0.a(factory, 3355, "150c0cbb", 3575610, "text");
        __node_2.put(941004998, "4");
        __node_2.put(-930515806, "ellipsis");
        __node_2.put(102977279, "1");
        __node_2.put(-1454606755, "1");
        __node_2.putExpr(598800822, (object) -> { Object v = getFontWeight(object);  return v; });
        __node_2.putExpr(-1215680224, (object) -> { Object v = getLineHeight(object);  return v; });
        __node_2.putExpr(111972721, (object) -> { Object v = getText(object);  return v; });
        __node_2.putExpr(-1586082113, (object) -> { Object v = getFontSize(object);  return v; });
        __node_0.getChildren().add(__node_2);

        return __node_0;
    }

    private static Object readIsRatingPressable(com.alibaba.fastjson.a __ph) {
        // e.e gets the data object and the single key "isRatingPressable" with no "data" prefix,
        // unlike every other read in this class.
        return androidx.appcompat.view.menu.e.e(__ph, "isRatingPressable");
    }

    private static Object readImageHeight(com.alibaba.fastjson.a __ph) {
        // The remaining read methods all pass "data" and one key to a.b, and only that last key
        // changes between them.
        return com.google.firebase.datatransport.a.b(__ph, "data", "imageHeight");
    }

    private static Object readImageWidth(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "imageWidth");
    }

    private static Object readImageUrl(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "imageUrl");
    }

    private static Object readFontWeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "fontWeight");
    }

    private static Object readLineHeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "lineHeight");
    }

    private static Object readText(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "text");
    }

    private static Object readFontSize(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "fontSize");
    }

    /**
     * Each public getter forwards to its private read method and changes nothing.
     */
    public static Object getText(com.alibaba.fastjson.a __ph) {
        return readText(__ph);
    }

    public static Object getImageUrl(com.alibaba.fastjson.a __ph) {
        return readImageUrl(__ph);
    }

    public static Object getImageWidth(com.alibaba.fastjson.a __ph) {
        return readImageWidth(__ph);
    }

    public static Object getLineHeight(com.alibaba.fastjson.a __ph) {
        return readLineHeight(__ph);
    }

    public static Object getImageHeight(com.alibaba.fastjson.a __ph) {
        return readImageHeight(__ph);
    }

    public static Object getFontWeight(com.alibaba.fastjson.a __ph) {
        return readFontWeight(__ph);
    }

    /**
     * Returns Object rather than boolean, so whatever e.e produced reaches putExpr's lambda
     * unchanged.
     */
    public static Object isRatingPressable(com.alibaba.fastjson.a __ph) {
        return readIsRatingPressable(__ph);
    }

    public static Object getFontSize(com.alibaba.fastjson.a __ph) {
        return readFontSize(__ph);
    }
}
