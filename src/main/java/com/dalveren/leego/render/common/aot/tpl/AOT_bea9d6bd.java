/*
 * Builds one fixed property tree: getProperty creates a root with an image child and two view
 * children, and each view holds one text child. Constants are stored by int key with put.
 * Data-dependent entries are stored with putExpr as references to the public getters, so
 * getProperty never reads data itself. Each getter forwards to a private *Value helper that walks
 * "data", "relatedSearchRows" and "relatedSearchQueries" in its argument. The two view subtrees
 * differ mainly in their visibility getter, which reads isIOS for obj2 and isAndroid for obj4.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_bea9d6bd {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The template string here is stored as plain text. Its [1] and [0] match the literals 1
        // and 0 that all six expression helpers pass along with the same path names, so a change
        // to one must be made in both places.
        IPropertyCollection obj = androidx.biometric.a0.a(factory, 122090044, "center", 114595,
                "${${data.relatedSearchRows[1].data.relatedSearchQueries[0].data.clickParams}}");
        // Every node in this tree sets both 3575610 and 3355, either here with put or inside the
        // a0.a call. 3575610 takes "dre-template", "image", "view" or "text", and 3355 takes a
        // string that differs on each node.
        obj.put(3575610, "dre-template");
        obj.put(419144785, "#00000017");
        obj.put(-1454606755, "1");
        obj.put(-396426912, "8");
        obj.put(-62830230, "0");
        obj.put(679766083, "8");
        obj.put(587430648, "center");
        obj.put(-1802976921, "1");
        obj.put(3355, "bea9d6bd");
        obj.put(-1221029593, "100%");
        obj.putExpr(437428916, AOT_bea9d6bd::getBorderRightWidth);
        IPropertyCollection obj1 = androidx.biometric.a0.a(factory, -1221029593, "71.5", 3575610, "image");
        obj1.put(3355, "7e28199e");
        obj1.put(113126854, "71.5");
        obj1.put(881039699, "4");
        obj1.put(2086035242, "4");
        obj1.putExpr(111972721, AOT_bea9d6bd::getImage);
        obj.getChildren().add(obj1);
        IPropertyCollection obj2 = androidx.biometric.a0.a(factory, 695731883, "row", 587430648, "flex-start");
        obj2.put(3355, "b333c81a");
        obj2.put(-1221029593, "32");
        obj2.put(3575610, "view");
        obj2.put(122090044, "center");
        obj2.putExpr(1671764162, AOT_bea9d6bd::isIosVisible);
        obj.getChildren().add(obj2);
        IPropertyCollection obj3 = androidx.biometric.a0.a(factory, -1586082113, "12", 746232421, "center");
        obj3.put(94842723, "#000000DE");
        obj3.put(3355, "175d6abe");
        obj3.put(3575610, "text");
        obj3.put(-1215680224, "14");
        obj3.put(102977279, "2");
        obj3.putExpr(111972721, AOT_bea9d6bd::getText);
        obj2.getChildren().add(obj3);
        // obj4 is added to the root, not to obj2, so its text sits beside obj2 rather than inside
        // it. Apart from its visibility getter, its only constants are the two set in the a0.a
        // call.
        IPropertyCollection obj4 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "983b8568");
        obj4.putExpr(1671764162, AOT_bea9d6bd::isAndroidVisible);
        obj.getChildren().add(obj4);
        IPropertyCollection obj5 = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "12");
        obj5.put(94842723, "#000000DE");
        obj5.put(102977279, "2");
        obj5.put(746232421, "center");
        obj5.put(-1215680224, "14");
        obj5.put(3355, "77219347");
        obj5.putExpr(111972721, AOT_bea9d6bd::getText2);
        obj4.getChildren().add(obj5);
        return obj;
    }

    /**
     * Every helper in this file has the same shape. t.b gets "data" and "relatedSearchRows", e.b
     * gets 1 and "data", "relatedSearchQueries", and d.c or l.g gets 0 and "data" plus a final
     * field name. Only that last name differs between helpers.
     */
    private static Object borderRightWidthValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "borderRightWidth");
    }

    private static Object imageValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "image");
    }

    /**
     * The ternary turns the boolean from l.g into "flex" or "none", so this entry always holds one
     * of those two strings.
     */
    private static Object isIosVisibleValue(com.alibaba.fastjson.a data) {
        return androidx.appcompat.app.l.g(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "isIOS") ? "flex" : "none";
    }

    private static Object textValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "text");
    }

    private static Object isAndroidVisibleValue(com.alibaba.fastjson.a data) {
        return androidx.appcompat.app.l.g(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "isAndroid") ? "flex" : "none";
    }

    /**
     * The call and the "text" field are the same as in textValue, so obj3 and obj5 read the same
     * value. A change to the text source needs both helpers edited.
     */
    private static Object text2Value(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.room.util.e.b(1, androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data",
                "relatedSearchQueries"), "data", "text");
    }

    /**
     * putExpr references these public getters. Each one only forwards to its private helper, so
     * renaming one breaks the method reference in getProperty at compile time.
     */
    public static Object getBorderRightWidth(com.alibaba.fastjson.a data) {
        return borderRightWidthValue(data);
    }

    public static Object getText(com.alibaba.fastjson.a data) {
        return textValue(data);
    }

    public static Object isIosVisible(com.alibaba.fastjson.a data) {
        return isIosVisibleValue(data);
    }

    public static Object getText2(com.alibaba.fastjson.a data) {
        return text2Value(data);
    }

    public static Object getImage(com.alibaba.fastjson.a data) {
        return imageValue(data);
    }

    public static Object isAndroidVisible(com.alibaba.fastjson.a data) {
        return isAndroidVisibleValue(data);
    }
}
