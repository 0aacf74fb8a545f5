/*
 * Builds a two-node property tree, a template root holding one image node, and supplies readers
 * for icon data. Each reader first passes the context with data, itemIconProps and icons to c0.c,
 * then hands that result to a second helper along with the constant 1.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_2dde8dae {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // depth 0 — type=dre-template
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "2dde8dae", 3575610, "dre-template");
        root.putExpr(1671764162, com.google.android.exoplayer2.extractor.flv.b.w);

        // depth 1 — type=image
        IPropertyCollection icon = androidx.biometric.a0.a(factory, 3575610, "image", 114595, "@{''}");
        icon.put(3355, "460afb2f");
        icon.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.c0.x);
        icon.putExpr(-1221029593, com.google.android.datatransport.runtime.scheduling.persistence.f0.x);
        icon.putExpr(113126854, com.google.android.datatransport.runtime.scheduling.persistence.e0.A);
        root.getChildren().add(icon);

        return root;
    }

    // ========== leaf accessors (ctx) ==========

    private static Object readFreeShippingDisplayStyle(com.alibaba.fastjson.a ctx) {
        // h.g receives the constant 1, the icons value and the pair type and FreeShipping. A true
        // result maps to flex and a false one to none, so only those two strings come back.
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(ctx, "data", "itemIconProps", "icons"), "type",
                "FreeShipping") ? "flex" : "none";
    }
    private static Object readIcon(com.alibaba.fastjson.a ctx) {
        // The icon, height and width readers differ only in their last argument to d.c: icon,
        // height or width.
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(ctx, "data", "itemIconProps", "icons"), "data", "icon");
    }
    private static Object readIconHeight(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(ctx, "data", "itemIconProps", "icons"), "data", "height");
    }
    private static Object readIconWidth(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(ctx, "data", "itemIconProps", "icons"), "data", "width");
    }

    // ========== leaf getters (public) ==========

    public static Object getIconHeight(com.alibaba.fastjson.a ctx) { return readIconHeight(ctx); }
    public static Object getIcon(com.alibaba.fastjson.a ctx) { return readIcon(ctx); }
    public static Object getFreeShippingDisplayStyle(com.alibaba.fastjson.a ctx) { return readFreeShippingDisplayStyle(ctx); }
    public static Object getIconWidth(com.alibaba.fastjson.a ctx) { return readIconWidth(ctx); }
}
