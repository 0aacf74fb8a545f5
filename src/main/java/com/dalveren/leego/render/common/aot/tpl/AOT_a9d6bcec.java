/*
 * Builds template "a9d6bcec": a root with no expressions of its own and a single text child whose
 * values for keys 94842723 and 111972721 come from data. Both getters pass "data",
 * "itemBadgesProps", "rightBadges" with leading argument 0 and differ only in the last field,
 * "colorPrimary" or "discountValueText".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a9d6bcec {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 3355, "a9d6bcec", 3575610, "dre-template");
        {
            // The child starts with "700" under 598800822 and "11" under -1586082113, the key that
            // AOT_a15cdd0a fills from data through getFontSize instead.
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 598800822, "700", -1586082113, "11");
            child.put(3355, "02f153c3");
            child.put(3575610, "text");
            child.putExpr(94842723, AOT_a9d6bcec::getColorPrimary);
            child.putExpr(111972721, AOT_a9d6bcec::getDiscountValueText);
            // The child is added only after both of its expressions are registered.
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getColorPrimary(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "data", "colorPrimary");
    }

    private static Object getDiscountValueText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "data", "discountValueText");
    }

}
