/*
 * Builds a template with a root and one text child. Both getters pass index 2 and the path data,
 * itemBottomRightProps, itemsToRender to helpers: one names the text field, and the other turns a
 * check for type AdsBadge into flex or none. getProperty gives the root four literal strings and
 * one bound entry, then adds a text node with a literal colour and one bound value.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_7baff9c5 {

    /**
     * Yields only flex or none: flex when the helper reports true for type AdsBadge, and none
     * otherwise.
     */
    private static Object resolveAdsBadgeDisplay(com.alibaba.fastjson.a scope) { return androidx.appcompat.h.g(2, androidx.biometric.c0.c(scope, "data", "itemBottomRightProps", "itemsToRender"), "type", "AdsBadge") ? "flex" : "none"; }
    private static Object resolveText(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "data", "itemBottomRightProps", "itemsToRender"), "data", "text"); }

    public static Object getAdsBadgeDisplay(com.alibaba.fastjson.a scope) { return resolveAdsBadgeDisplay(scope); }
    public static Object getText(com.alibaba.fastjson.a scope) { return resolveText(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, 3355, "7baff9c5", 881039699, "2");
        n0.put(3575610, "dre-template");
        n0.put(605322756, "#00000042");
        n0.put(679766083, "4");
        n0.put(-396426912, "4");
        n0.putExpr(1671764162, i.z);
        IPropertyCollection n1 = androidx.biometric.a0.a(f, -1586082113, "10", 3355, "52e5cc98");
        n1.put(3575610, "text");
        n1.put(94842723, "#FFFFFF");
        n1.putExpr(111972721, r.y);
        // n1 is attached after its own values are set. It holds the literal #FFFFFF under key
        // 94842723 and the literal 10 under key -1586082113.
        n0.getChildren().add(n1);
        return n0;
    }
}
