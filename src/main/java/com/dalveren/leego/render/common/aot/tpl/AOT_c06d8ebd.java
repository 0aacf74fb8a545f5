/*
 * Builds a root with an image child and a text child. The root's visibility, the image source and
 * the text are putExpr getters. Each getter starts from c0.c on "data", "itemBadgesProps",
 * "rightBadges" and passes the literal 1 to the next helper. The public getters only forward to
 * the private *Value helpers.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_c06d8ebd {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection obj = androidx.biometric.a0.a(factory, 113126854, "34", -1221029593, "36");
        obj.put(3575610, "dre-template");
        obj.put(941004998, "2");
        obj.put(3355, "c06d8ebd");
        obj.put(122090044, "center");
        obj.put(587430648, "center");
        obj.putExpr(1671764162, AOT_c06d8ebd::isSoldoutBadgeVisible);
        // The image repeats the root's "34" and "36" under the same keys, 113126854 and
        // -1221029593. Changing the badge size means editing both nodes.
        IPropertyCollection obj1 = androidx.biometric.a0.a(factory, 747804969, "absolute", 108511772, "0");
        obj1.put(3355, "156774e9");
        obj1.put(113126854, "34");
        obj1.put(3575610, "image");
        obj1.put(-1221029593, "36");
        obj1.put(1860054545, "#7A8A88D8");
        obj1.putExpr(111972721, AOT_c06d8ebd::getSource);
        obj.getChildren().add(obj1);
        IPropertyCollection obj2 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "8d86c579");
        obj2.put(94842723, "#FFFFFF");
        obj2.put(102977279, "2");
        obj2.put(746232421, "center");
        obj2.put(-1586082113, "11");
        obj2.put(941004998, "4");
        obj2.putExpr(111972721, AOT_c06d8ebd::getText);
        obj.getChildren().add(obj2);
        return obj;
    }

    /**
     * The result is "flex" only when h.g returns true for "type" against "BadgeSoldout". Any other
     * result gives "none".
     */
    private static Object soldoutVisibleValue(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "type",
                "BadgeSoldout") ? "flex" : "none";
    }

    private static Object sourceValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "data", "source");
    }

    /**
     * sourceValue and textValue differ only in their final field, "source" or "text". All three
     * helpers pass the same literal 1, so they stay aligned only while that literal matches.
     */
    private static Object textValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "data", "text");
    }

    public static Object getText(com.alibaba.fastjson.a data) {
        return textValue(data);
    }

    public static Object getSource(com.alibaba.fastjson.a data) {
        return sourceValue(data);
    }

    public static Object isSoldoutBadgeVisible(com.alibaba.fastjson.a data) {
        return soldoutVisibleValue(data);
    }
}
