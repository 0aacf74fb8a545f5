/*
 * Builds a root with one absolutely positioned image child. The root's display is "flex" when
 * androidx.appcompat.app.l.g, given "data" and "showLPGOverlay", returns true on the c0.c result;
 * otherwise it is "none". All four accessors pass the item to c0.c with "data",
 * "itemOverlayProps", "itemOverlayImages" and use 0 as the outer call's first argument, where
 * ItemOverlayTemplate2 uses 3.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class LpgOverlayTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "41ffa219");
        root.putExpr(1671764162, LpgOverlayTemplate::getDisplay);
        // The image is created with fixed "0" on keys 3317767 and 115029 and fixed "absolute" on
        // key 747804969. Only its size and image entries depend on the item.
        IPropertyCollection container = androidx.biometric.a0.a(factory, 3317767, "0", 115029, "0");
        container.put(3355, "525b2da3");
        container.put(747804969, "absolute");
        container.put(3575610, "image");
        // getWidth and getOverlayWidth pass identical arguments ("data", "width"), so keys
        // -1221029593 and 113126854 receive the same lookup result.
        container.putExpr(-1221029593, LpgOverlayTemplate::getWidth);
        container.putExpr(111972721, LpgOverlayTemplate::getImage);
        container.putExpr(113126854, LpgOverlayTemplate::getOverlayWidth);
        root.getChildren().add(container);
        return root;
    }

    private static Object getDisplayValue(com.alibaba.fastjson.a item) {
        // This check uses l.g on a "showLPGOverlay" field, not the h.g comparison against a "type"
        // string that the other overlay templates use.
        return androidx.appcompat.app.l.g(0,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "showLPGOverlay") ? "flex" : "none";
    }

    private static Object getWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object getImageValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image");
    }

    private static Object getOverlayWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    public static Object getWidth(com.alibaba.fastjson.a item) {
        return getWidthValue(item);
    }

    public static Object getImage(com.alibaba.fastjson.a item) {
        return getImageValue(item);
    }

    public static Object getOverlayWidth(com.alibaba.fastjson.a item) {
        return getOverlayWidthValue(item);
    }

    public static Object getDisplay(com.alibaba.fastjson.a item) {
        return getDisplayValue(item);
    }
}
