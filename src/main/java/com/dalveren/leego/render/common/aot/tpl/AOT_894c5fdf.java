/*
 * Builds a template whose root holds one text node. Both getters pass index 1 and the path data,
 * itemBadgesProps, rightBadges to one helper, and differ only in the last key, colorPrimary or
 * discountValueText. getProperty creates the root, then a text node with the literal values 700
 * and 11 and two bound entries, and adds it as the root's only child.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_894c5fdf {

    private static Object resolveColorPrimary(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "data", "itemBadgesProps", "rightBadges"), "data", "colorPrimary"); }
    private static Object resolveDiscountValueText(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "data", "itemBadgesProps", "rightBadges"), "data", "discountValueText"); }

    public static Object getColorPrimary(com.alibaba.fastjson.a scope) { return resolveColorPrimary(scope); }
    public static Object getDiscountValueText(com.alibaba.fastjson.a scope) { return resolveDiscountValueText(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, 3355, "894c5fdf", 3575610, "dre-template");
        IPropertyCollection n1 = androidx.biometric.a0.a(f, 598800822, "700", 3355, "bce6988a");
        n1.put(-1586082113, "11");
        n1.put(3575610, "text");
        n1.putExpr(94842723, e0.M);
        n1.putExpr(111972721, m0.f);
        // The root gets nothing beyond the two pairs given to the factory helper. All of the
        // template's styling sits on n1.
        n0.getChildren().add(n1);
        return n0;
    }
}
