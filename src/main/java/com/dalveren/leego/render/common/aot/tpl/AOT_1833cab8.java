/*
 * Builds the property tree for template "1833cab8": a root node with "absolute" and "#00000042"
 * among its literals, holding one white text node. Its three getters first reach an entry through
 * the keys "undefined", "imageProps", "itemBottomRight" and "components" in a fastjson object.
 * From there they read a text value, a font size, or a type check turned into a display value.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_1833cab8 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root0 = androidx.biometric.a0.a(factory, 881039699, "2", 605322756, "#00000042");
        root0.put(3355, "1833cab8");
        root0.put(679766083, "4");
        root0.put(-396426912, "4");
        root0.put(747804969, "absolute");
        root0.put(108511772, "8");
        root0.put(3575610, "dre-template");
        root0.put(-1383228885, "5");
        // The root's value for key 1671764162 comes from a static field rather than a literal.
        root0.putExpr(1671764162, com.facebook.appevents.o.n);

        IPropertyCollection text1 = androidx.biometric.a0.a(factory, 3355, "26c46228", 94842723, "#FFFFFF");
        text1.put(3575610, "text");
        text1.putExpr(111972721, com.facebook.appevents.m.l);
        text1.putExpr(-1586082113, com.facebook.appevents.l.m);
        root0.getChildren().add(text1);

        return root0;
    }

    /**
     * Works in two steps. The first call resolves the components entry through four keys, and the
     * second receives that result with 0 and reads the keys data, text.
     */
    private static Object readText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.f.a(data, "undefined", "imageProps", "itemBottomRight", "components"), "data", "text");
    }

    /**
     * Uses the same components lookup as readText, but reads three keys deep: data, textStyle,
     * fontSize.
     */
    private static Object readFontSize(com.alibaba.fastjson.a data) {
        return androidx.biometric.b0.d(0,
                androidx.appcompat.f.a(data, "undefined", "imageProps", "itemBottomRight", "components"), "data",
                "textStyle", "fontSize");
    }

    /**
     * Yields "flex" when the check of that entry's "type" against "AdsBadge" passes and "none"
     * otherwise, giving a value fit for a display property.
     */
    private static Object readAdsBadgeDisplay(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(0,
                androidx.appcompat.f.a(data, "undefined", "imageProps", "itemBottomRight", "components"), "type",
                "AdsBadge") ? "flex" : "none";
    }

    public static Object getText(com.alibaba.fastjson.a data) {
        return readText(data);
    }

    public static Object getFontSize(com.alibaba.fastjson.a data) {
        return readFontSize(data);
    }

    public static Object getAdsBadgeDisplay(com.alibaba.fastjson.a data) {
        return readAdsBadgeDisplay(data);
    }
}
