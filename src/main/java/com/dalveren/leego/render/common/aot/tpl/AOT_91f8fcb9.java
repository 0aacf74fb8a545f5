/*
 * Builds the property tree for a small badge: a root made mostly of fixed string settings, plus
 * one 'text' child. The root's value under key 1671764162 is computed per context by
 * getBadgeDisplay as 'flex' or 'none'. The text child's content, font weight and font size come
 * from names under 'item' and 'data'. Each getter referenced by putExpr forwards to a private
 * resolver.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_91f8fcb9 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection collection = androidx.biometric.a0.a(factory, 3355, "91f8fcb9", 605322756, "#EE4D2D");
      {
          collection.put(113126854,"54");
          collection.put(115029,"8");
          collection.put(587430648,"center");
          collection.put(881039699,"27");
          collection.put(122090044,"center");
          collection.put(747804969,"absolute");
          collection.put(3575610,"dre-template");
          collection.put(-1221029593,"54");
          collection.put(108511772,"8");
          // This is the root's only context-dependent value; everything else on it, including
          // '#EE4D2D' passed to the first helper call, is fixed text.
          collection.putExpr(1671764162, AOT_91f8fcb9::getBadgeDisplay);
      }
      // Text
      {
          IPropertyCollection ec = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "e84476c5");
          ec.put(94842723,"#FFFFFF");
          // The text colour is fixed at '#FFFFFF', while weight, size and content are all resolved
          // per context.
          ec.putExpr(598800822, AOT_91f8fcb9::getFontWeight);
          ec.putExpr(-1586082113, AOT_91f8fcb9::getFontSize);
          ec.putExpr(111972721, AOT_91f8fcb9::getText);
          collection.getChildren().add(ec);
      }
      return collection;
  }

  /**
   * Font weight and size pass four segments, 'item', 'data', 'style' and the field name, to one
   * helper, while resolveText passes three segments to another.
   */
  private static Object resolveFontWeight(com.alibaba.fastjson.a ctx) {
    return androidx.core.provider.d.c(ctx, "item", "data", "style", "fontWeight");
  }

  private static Object resolveFontSize(com.alibaba.fastjson.a ctx) {
    return androidx.core.provider.d.c(ctx, "item", "data", "style", "fontSize");
  }

  private static Object resolveText(com.alibaba.fastjson.a ctx) {
    return androidx.biometric.g0.a(ctx, "item", "data", "text");
  }

  private static Object resolveBadgeDisplay(com.alibaba.fastjson.a ctx) {
    // The helper receives 'item', 'type' and 'BadgeFree'; its boolean alone picks 'flex' on true
    // or 'none' on false.
    return androidx.appcompat.view.menu.c.h(ctx, "item", "type", "BadgeFree") ? "flex" : "none";
  }

  public static Object getBadgeDisplay(com.alibaba.fastjson.a ctx) {
    return resolveBadgeDisplay(ctx);
  }

  public static Object getText(com.alibaba.fastjson.a ctx) {
    return resolveText(ctx);
  }

  public static Object getFontSize(com.alibaba.fastjson.a ctx) {
    return resolveFontSize(ctx);
  }

  public static Object getFontWeight(com.alibaba.fastjson.a ctx) {
    return resolveFontWeight(ctx);
  }
}
