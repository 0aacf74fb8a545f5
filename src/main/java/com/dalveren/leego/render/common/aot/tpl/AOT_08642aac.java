/*
 * Builds a dre-template root with one white text child. The root's display and the text's value
 * are lambdas over the json, and every other entry is a constant.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * PaginationBadge overlay for item bottom right rendering.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_08642aac {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, -396426912, "7", 881039699, "10");
        property.put(143541095, "2");
        property.put(-1502084711, "2");
        property.put(605322756, "#0000007F");
        property.put(3575610, "dre-template"); // type
        property.put(3355, "08642aac"); // id
        property.put(679766083, "7");
        // The index here is 2, where the TopProductFlag template passes 0. With the c0.c result
        // and the type/PaginationBadge pair, a true h.g result gives "flex" and anything else
        // gives "none".
        property.putExpr(1671764162, json -> androidx.appcompat.h.g(2,
                androidx.biometric.c0.c(json, "data", "itemBottomRightProps", "itemsToRender"),
                "type", "PaginationBadge") ? "flex" : "none"); // display

        IPropertyCollection badgeText = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", -1586082113, "10");
        badgeText.put(3575610, "text"); // type
        badgeText.put(3355, "274914fa"); // id
        // Uses the same index 2 and c0.c path as the display test, reading the "text" key under
        // "data".
        badgeText.putExpr(111972721, json -> androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(json, "data", "itemBottomRightProps", "itemsToRender"), "data",
                "text")); // value
        // The text must join the root's children before the root is returned.
        property.getChildren().add(badgeText);
        return property;
    }
}
