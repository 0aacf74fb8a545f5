/*
 * Builds a fixed-size badge: a root with colour #EE4D2D and "54" under two keys, plus one text
 * child. The child's font size, font weight and text are read from thiz through the item and data
 * keys.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_eebb08f9 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection root = androidx.biometric.a0.a(factory, -1221029593, "54", 122090044, "center");
    root.put(747804969, "absolute");
    root.put(3575610, "dre-template");
    root.put(881039699, "27");
    root.put(587430648, "center");
    root.put(605322756, "#EE4D2D");
    root.put(113126854, "54");
    root.put(3355, "eebb08f9");
    root.put(115029, "8");
    root.put(108511772, "8");
    // The root gets "flex" only when the check of item's type against "BadgeFree" is true. Any
    // other type yields "none", but the tree is still built either way.
    root.putExpr(1671764162,
        thiz -> androidx.appcompat.view.menu.c.h(thiz, "item", "type", "BadgeFree") ? "flex" : "none");
    IPropertyCollection badgeText = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", 3575610, "text");
    badgeText.put(3355, "3c4b1f6c");
    badgeText.putExpr(-1586082113,
        thiz -> androidx.core.provider.d.c(thiz, "item", "data", "style", "fontSize"));
    badgeText.putExpr(598800822,
        thiz -> androidx.core.provider.d.c(thiz, "item", "data", "style", "fontWeight"));
    // The text comes from a different helper than the font size and weight, and takes the keys
    // item, data and text without the style key.
    badgeText.putExpr(111972721, thiz -> androidx.biometric.g0.a(thiz, "item", "data", "text"));
    root.getChildren().add(badgeText);
    return root;
  }
}
