/*
 * Builds the property tree for template 797afbb4: a root with one text child. The text's size,
 * weight and colour are fixed at creation, and its value under 111972721 is read by
 * getPercentageOffText.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_797afbb4 {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(
            IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "797afbb4");

        IPropertyCollection text = androidx.biometric.a0.a(factory, -1586082113, "11", 598800822, "700");
        text.put(3355, "c27fbb71");
        text.put(94842723, "#FFFFFF");
        text.put(3575610, "text");
        text.putExpr(111972721, AOT_797afbb4::getPercentageOffText);
        root.getChildren().add(text);

        return root;
    }

    private static Object readPercentageOffText(com.alibaba.fastjson.a context) {
        // Passes index 1, not 0, together with the result of the data, itemBadgesProps,
        // rightBadges lookup, then asks for data and percentageOffText. Changing the index selects
        // a different badge entry's text.
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(context, "data", "itemBadgesProps", "rightBadges"), "data", "percentageOffText");
    }

    public static Object getPercentageOffText(com.alibaba.fastjson.a context) {
        return readPercentageOffText(context);
    }
}
