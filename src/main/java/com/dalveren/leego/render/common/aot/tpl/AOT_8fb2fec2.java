/*
 * Builds a template with one image node under the root. All four getters pass index 0 and the path
 * data, itemIconProps, icons to helpers. resolveCustomIconDisplay turns a check for type
 * CustomIcon into flex or none, while the others name the icon, width or height field. getProperty
 * sets no literal values beyond the pairs the factory helper receives: the root gets one bound
 * entry and the image gets three.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_8fb2fec2 {

    /**
     * Returns the string flex when the helper reports true for type CustomIcon, and none
     * otherwise, so the result is never null.
     */
    private static Object resolveCustomIconDisplay(com.alibaba.fastjson.a scope) { return androidx.appcompat.h.g(0, androidx.biometric.c0.c(scope, "data", "itemIconProps", "icons"), "type", "CustomIcon") ? "flex" : "none"; }
    private static Object resolveIcon(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(scope, "data", "itemIconProps", "icons"), "data", "icon"); }
    private static Object resolveWidth(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(scope, "data", "itemIconProps", "icons"), "data", "width"); }
    private static Object resolveHeight(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(scope, "data", "itemIconProps", "icons"), "data", "height"); }

    public static Object getWidth(com.alibaba.fastjson.a scope) { return resolveWidth(scope); }
    public static Object getIcon(com.alibaba.fastjson.a scope) { return resolveIcon(scope); }
    public static Object getHeight(com.alibaba.fastjson.a scope) { return resolveHeight(scope); }
    public static Object getCustomIconDisplay(com.alibaba.fastjson.a scope) { return resolveCustomIconDisplay(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, 3355, "8fb2fec2", 3575610, "dre-template");
        n0.putExpr(1671764162, t1.d);
        IPropertyCollection n1 = androidx.biometric.a0.a(f, 3355, "a82140b9", 3575610, "image");
        n1.putExpr(111972721, q0.f);
        // The image's three bound entries come from three separate static fields under three
        // different keys. Each one can be changed without touching the other two.
        n1.putExpr(113126854, k1.d);
        n1.putExpr(-1221029593, p1.e);
        n0.getChildren().add(n1);
        return n0;
    }
}
