/*
 * Builds a badge: a root p0 with literal layout entries and one text child p1. The root's display
 * entry is computed from a test on item, type and "BadgeFree", giving "flex" or "none". p1's text,
 * font size and font weight are read from item.data, under its style entry for the last two. The
 * public getters forward to the private bodies.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

// Property tree of template 982efb0b with its bound expressions.
public final class AOT_982efb0b {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory pf) {
    IPropertyCollection p0;
    IPropertyCollection p1;
    p0 = androidx.biometric.a0.a(pf, 3355, "982efb0b", 3575610, "dre-template");
    p0.put(-1221029593, "54");
    p0.put(587430648, "center");
    p0.put(113126854, "54");
    p0.put(605322756, "#EE4D2D");
    p0.put(115029, "8");
    p0.put(747804969, "absolute");
    p0.put(881039699, "27");
    p0.put(122090044, "center");
    p0.put(108511772, "8");
    // This is the only display entry in the tree. p1 has none of its own, so this one value
    // decides whether the whole badge shows.
    p0.putExpr(1671764162, AOT_982efb0b::getBadgeFreeDisplay);

    p1 = androidx.biometric.a0.a(pf, 3355, "2d96b39c", 3575610, "text");
    p1.put(94842723, "#FFFFFF");
    p1.putExpr(111972721, AOT_982efb0b::getItemText);
    p1.putExpr(-1586082113, AOT_982efb0b::getItemFontSize);
    p1.putExpr(598800822, AOT_982efb0b::getItemFontWeight);
    p0.getChildren().add(p1);

    return p0;
  }

  private static Object _lambda$getProperty$0(com.alibaba.fastjson.a arg) {
    // The helper's boolean picks the string: true gives "flex", false gives "none".
    return androidx.appcompat.view.menu.c.h(arg, "item", "type", "BadgeFree") ? "flex" : "none";
  }

  private static Object _lambda$getProperty$1(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "item", "data", "text");
  }

  private static Object _lambda$getProperty$2(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item", "data", "style", "fontSize");
  }

  private static Object _lambda$getProperty$3(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item", "data", "style", "fontWeight");
  }

  /**
   * Each getter forwards to the private body with the matching suffix; putExpr in getProperty
   * binds these names.
   */
  public static Object getBadgeFreeDisplay(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$0(data);
  }

  public static Object getItemText(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$1(data);
  }

  public static Object getItemFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$2(data);
  }

  public static Object getItemFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$3(data);
  }

}
