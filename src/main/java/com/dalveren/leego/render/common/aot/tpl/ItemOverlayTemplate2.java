/*
 * Builds a root and one image child. Every expression passes the item to androidx.biometric.c0.c
 * with "data", "itemOverlayProps", "itemOverlayImages", then to a second call whose first argument
 * is 3. LpgOverlayTemplate uses the same path with 0. The root's display is "flex" only when h.g
 * with "type" and "CustomOverlay" is true, and its key -1662432227 comes from "data", "maxWidth".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ItemOverlayTemplate2 {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "3fdbbbce");
        root.put(941004998, "3");
        // Only the root gets this max-width entry. The image child's width keys are filled from
        // the "width" field instead.
        root.putExpr(-1662432227, ItemOverlayTemplate2::getMaxWidth);
        root.putExpr(1671764162, ItemOverlayTemplate2::getOverlayDisplay);
        IPropertyCollection img = androidx.biometric.a0.a(factory, 3355, "52892617", 3575610, "image");
        img.putExpr(111972721, ItemOverlayTemplate2::getImage);
        // Keys 113126854 and -1221029593 are bound to getOverlayWidth and getWidth, whose helpers
        // pass identical arguments ("data", "width"). Both keys therefore take the result of the
        // same lookup, and editing one helper alone makes them diverge.
        img.putExpr(113126854, ItemOverlayTemplate2::getOverlayWidth);
        img.putExpr(-1221029593, ItemOverlayTemplate2::getWidth);
        root.getChildren().add(img);
        return root;
    }

    private static Object getMaxWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "maxWidth");
    }

    private static Object getOverlayDisplayValue(com.alibaba.fastjson.a item) {
        // Any type string other than "CustomOverlay", for example "ComingSoonOverlay", makes this
        // return "none".
        return androidx.appcompat.h.g(3,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "type", "CustomOverlay") ? "flex" : "none";
    }

    private static Object getImageValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image");
    }

    private static Object getOverlayWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(item, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object getWidthValue(com.alibaba.fastjson.a item) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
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

    public static Object getOverlayDisplay(com.alibaba.fastjson.a item) {
        return getOverlayDisplayValue(item);
    }

    public static Object getMaxWidth(com.alibaba.fastjson.a item) {
        return getMaxWidthValue(item);
    }
}
