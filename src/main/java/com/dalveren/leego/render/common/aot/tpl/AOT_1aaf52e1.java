/*
 * Builds the tree for template "1aaf52e1": a root holding one text node with literal values such
 * as "11", "#FFFFFF" and "700", plus one property taken from a static field. getPercentageOffText
 * reads percentageOffText from the data path data, itemBadgesProps, rightBadges.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_1aaf52e1 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root0 = androidx.biometric.a0.a(factory, 3355, "1aaf52e1", 3575610, "dre-template");

        IPropertyCollection text1 = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "11");
        text1.put(94842723, "#FFFFFF");
        text1.put(3355, "7fee7f6f");
        text1.put(598800822, "700");
        text1.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.o.n);
        root0.getChildren().add(text1);

        return root0;
    }

    /**
     * Works in two steps. The first call resolves data, itemBadgesProps, rightBadges, and the
     * second reads data, percentageOffText from that result with a leading 0.
     */
    private static Object readPercentageOffText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemBadgesProps", "rightBadges"), "data", "percentageOffText");
    }

    public static Object getPercentageOffText(com.alibaba.fastjson.a data) {
        return readPercentageOffText(data);
    }
}
