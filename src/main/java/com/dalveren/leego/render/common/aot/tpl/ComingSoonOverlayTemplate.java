/*
 * Builds a two-node property tree: a root with fixed entries and two item-dependent entries, and
 * one label child whose font size, font weight and text come from the item. Each expression is a
 * static method reference. Every private helper passes the item to androidx.appcompat.f.a with 4
 * and the same four path strings ("item1", "imageProps", "itemOverlay", "components"), then hands
 * that result to a second call that picks a field. getProperty itself reads no item. Item values
 * enter only through the registered getters, which forward to the private helpers.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ComingSoonOverlayTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // Each node gets its own eight-character id string on key 3355. The label below uses
        // "789d1129".
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "42a81ded", 605322756, "#D0011B85");
        root.put(122090044, "center");
        root.put(747804969, "absolute");
        root.put(3575610, "dre-template");
        root.put(587430648, "center");
        root.put(3317767, "3");
        root.put(-1221029593, "32");
        root.put(-1383228885, "0");
        // Key 1671764162 holds a "flex" or "none" string in every template here. This root gets it
        // from getDisplay, so its visibility depends on the item rather than on a constant.
        root.putExpr(1671764162, ComingSoonOverlayTemplate::getDisplay);
        root.putExpr(113126854, ComingSoonOverlayTemplate::getWidth);
        // Key 94842723 is fixed to "#FFFFFF" on this label, while LabelRowTemplate binds the same
        // key to the item's "textColor".
        IPropertyCollection label = androidx.biometric.a0.a(factory, 3355, "789d1129", 94842723, "#FFFFFF");
        label.put(3575610, "text");
        label.putExpr(-1586082113, ComingSoonOverlayTemplate::getFontSize);
        label.putExpr(598800822, ComingSoonOverlayTemplate::getFontWeight);
        label.putExpr(111972721, ComingSoonOverlayTemplate::getText);
        root.getChildren().add(label);
        return root;
    }

    /**
     * A true result from h.g for "type" and "ComingSoonOverlay" yields "flex". Any other result,
     * including another type string, yields "none".
     */
    private static Object getDisplayValue(com.alibaba.fastjson.a item) {
        return androidx.appcompat.h.g(4,
                androidx.appcompat.f.a(item, "item1", "imageProps", "itemOverlay", "components"), "type", "ComingSoonOverlay") ? "flex" : "none";
    }

    /**
     * getWidthValue and getTextValue both use d.c with "data" and differ only in the last key. The
     * font helpers below use b0.d with "data", "style" and a third key.
     */
    private static Object getWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.f.a(item, "item1", "imageProps", "itemOverlay", "components"), "data", "width");
    }

    private static Object getFontWeightValue(com.alibaba.fastjson.a item) {
        return androidx.biometric.b0.d(4,
                androidx.appcompat.f.a(item, "item1", "imageProps", "itemOverlay", "components"), "data", "style", "fontWeight");
    }

    private static Object getTextValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.f.a(item, "item1", "imageProps", "itemOverlay", "components"), "data", "text");
    }

    private static Object getFontSizeValue(com.alibaba.fastjson.a item) {
        return androidx.biometric.b0.d(4,
                androidx.appcompat.f.a(item, "item1", "imageProps", "itemOverlay", "components"), "data", "style", "fontSize");
    }

    public static Object getDisplay(com.alibaba.fastjson.a item) {
        return getDisplayValue(item);
    }

    public static Object getFontWeight(com.alibaba.fastjson.a item) {
        return getFontWeightValue(item);
    }

    public static Object getWidth(com.alibaba.fastjson.a item) {
        return getWidthValue(item);
    }

    public static Object getText(com.alibaba.fastjson.a item) {
        return getTextValue(item);
    }

    public static Object getFontSize(com.alibaba.fastjson.a item) {
        return getFontSizeValue(item);
    }
}
