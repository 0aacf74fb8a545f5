/*
 * Builds the property tree for template "9bcdc505": a root with four constant entries and a
 * visibility expression, and one text child with constant values and a text expression. Both
 * getters pass the path "data", "itemBottomRightProps", "itemsToRender" with leading argument 1,
 * so the badge's visibility and its text come from the same source element.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_9bcdc505 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 679766083, "4", 3575610, "dre-template");
        propertyCollection.put(3355, "9bcdc505");
        propertyCollection.put(-396426912, "4");
        propertyCollection.put(605322756, "#ffffff1a");
        propertyCollection.put(881039699, "2");
        propertyCollection.putExpr(1671764162, AOT_9bcdc505::getBadgeVisibility);
        {
            // The child is created with the "text" pair and the string "#FFFFFF" under 94842723,
            // and then receives its id "df13b9fc" and the constant "10" under -1586082113.
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 3575610, "text", 94842723, "#FFFFFF");
            child.put(3355, "df13b9fc");
            child.put(-1586082113, "10");
            child.putExpr(111972721, AOT_9bcdc505::getText);
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemBottomRightProps", "itemsToRender"), "data", "text");
    }

    private static Object getBadgeVisibility(com.alibaba.fastjson.a data) {
        // Yields "flex" only when the "type" test against "AdsBadgeBlurBackground" is true,
        // otherwise "none", so key 1671764162 holds just one of those two strings.
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(data, "data", "itemBottomRightProps", "itemsToRender"),
                "type", "AdsBadgeBlurBackground") ? "flex" : "none";
    }

}
