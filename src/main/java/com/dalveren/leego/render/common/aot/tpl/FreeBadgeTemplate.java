/*
 * Builds a two-node property tree for a badge: a parent with fixed literal entries plus one
 * computed entry under key 1671764162, and one child whose entries under keys -1586082113,
 * 598800822 and 111972721 are computed. The four getters are passed to putExpr as method
 * references, so getProperty never calls them itself. Each getter takes the ctx object and reads a
 * path rooted at "item".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class FreeBadgeTemplate {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection160 = androidx.biometric.a0.a(propertyFactory, -1221029593, "54", 113126854, "54");
    collection160.put(122090044, "center");
    collection160.put(747804969, "absolute");
    collection160.put(587430648, "center");
    collection160.put(605322756, "#EE4D2D");
    collection160.put(881039699, "27");
    collection160.put(115029, "8");
    collection160.put(3355, "66858dbb");
    collection160.put(108511772, "8");
    collection160.put(3575610, "dre-template");
    collection160.putExpr(1671764162, FreeBadgeTemplate::getBadgeVisibility);
    IPropertyCollection collection161 = androidx.biometric.a0.a(propertyFactory, 3575610, "text", 94842723, "#FFFFFF");
    collection161.put(3355, "3bddc5b6");
    collection161.putExpr(-1586082113, FreeBadgeTemplate::getBadgeFontSize);
    collection161.putExpr(598800822, FreeBadgeTemplate::getBadgeFontWeight);
    collection161.putExpr(111972721, FreeBadgeTemplate::getBadgeText);
    // The child can be reached only through the parent's children list, because getProperty
    // returns the parent.
    collection160.getChildren().add(collection161);
    return collection160;
  }

  private static Object getBadgeVisibility(com.alibaba.fastjson.a ctx) {
    // Yields "flex" when the check of item/type against "BadgeFree" is true, and "none" otherwise;
    // no third value is possible.
    return androidx.appcompat.view.menu.c.h(ctx, "item", "type", "BadgeFree") ? "flex" : "none";
  }

  private static Object getBadgeText(com.alibaba.fastjson.a ctx) {
    return androidx.biometric.g0.a(ctx, "item", "data", "text");
  }

  private static Object getBadgeFontWeight(com.alibaba.fastjson.a ctx) {
    return androidx.core.provider.d.c(ctx, "item", "data", "style", "fontWeight");
  }

  private static Object getBadgeFontSize(com.alibaba.fastjson.a ctx) {
    return androidx.core.provider.d.c(ctx, "item", "data", "style", "fontSize");
  }
}
