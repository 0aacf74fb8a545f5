/*
 * Builds template "a55bad8c": a root with many constant entries and one visibility expression,
 * plus a text child whose font size and text come from data. This class walks a different path
 * from the other templates, starting at "item0" and then going through "imageProps",
 * "itemBottomRight" and "components". It passes that path with leading argument 0 in all three
 * getters, so the visibility, size and text refer to the same source element.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a55bad8c {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 881039699, "2", 108511772, "8");
        propertyCollection.put(679766083, "4");
        propertyCollection.put(3575610, "dre-template");
        propertyCollection.put(3355, "a55bad8c");
        // The root's placement, colour-like string and remaining sizes are fixed strings; only key
        // 1671764162 depends on data.
        propertyCollection.put(747804969, "absolute");
        propertyCollection.put(605322756, "#00000042");
        propertyCollection.put(-1383228885, "5");
        propertyCollection.put(-396426912, "4");
        propertyCollection.putExpr(1671764162, AOT_a55bad8c::getAdsBadgeVisibility);
        {
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 94842723, "#FFFFFF", 3355, "f44f8bb3");
            child.put(3575610, "text");
            child.putExpr(-1586082113, AOT_a55bad8c::getFontSize);
            child.putExpr(111972721, AOT_a55bad8c::getText);
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getFontSize(com.alibaba.fastjson.a data) {
        // The font size sits two levels under "data", in "textStyle" and then "fontSize", so this
        // getter uses b0.d with one key more than the d.c call used for the text.
        return androidx.biometric.b0.d(0,
                androidx.appcompat.f.a(data, "item0", "imageProps", "itemBottomRight", "components"), "data", "textStyle",
                "fontSize");
    }

    private static Object getAdsBadgeVisibility(com.alibaba.fastjson.a data) {
        // Returns "flex" only when the "type" test against "AdsBadge" is true; this is a different
        // literal from the "AdsBadgeBlurBackground" one tested in AOT_9bcdc505.
        return androidx.appcompat.h.g(0,
                androidx.appcompat.f.a(data, "item0", "imageProps", "itemBottomRight", "components"), "type", "AdsBadge")
                ? "flex" : "none";
    }

    private static Object getText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.f.a(data, "item0", "imageProps", "itemBottomRight", "components"), "data", "text");
    }

}
