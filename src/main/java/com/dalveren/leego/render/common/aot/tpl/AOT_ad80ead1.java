/*
 * Builds a three-level property tree for template "ad80ead1": a root, one overlay view, and one
 * text node inside that view, plus readers over a prop argument. On the root, keys 113126854 and
 * 1671764162 take expressions, and so does 111972721 on the text; every other key takes a literal.
 * Each reader first hands "data", "itemOverlayProps" and "itemOverlayImages" to c0.c, then passes
 * that result with the number 1 to a second call.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_ad80ead1 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection template = androidx.biometric.a0.a(factory, -1221029593, "32", 3575610, "dre-template");
    template.put(3355, "ad80ead1");
    template.putExpr(113126854, e1.t);
    template.putExpr(1671764162, x0.s);
    {
      IPropertyCollection overlayView = androidx.biometric.a0.a(factory, 3355, "0eb7b718", 605322756, "#D0011B85");
      overlayView.put(587430648, "center");
      overlayView.put(122090044, "center");
      // overlayView has no getChildren().add call; it goes to e0.g with template and the pair
      // 3575610 "view".
      androidx.biometric.e0.g(overlayView, 3575610, "view", template, overlayView);
      {
        IPropertyCollection overlayText = androidx.biometric.a0.a(factory, 3355, "e3b87605", 746232421, "center");
        overlayText.put(94842723, "#FFFFFF");
        overlayText.put(3575610, "text");
        overlayText.put(-1586082113, "14");
        overlayText.put(-930515806, "ellipsis");
        overlayText.putExpr(111972721, s1.r);
        overlayView.getChildren().add(overlayText);
      }
    }
    return template;
  }

  /**
   * readOverlayWidth and readOverlayText make the same c0.c lookup and differ only in the final
   * field name, "width" or "text".
   */
  private static Object readOverlayWidth(final com.alibaba.fastjson.a prop) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
       androidx.biometric.c0.c(prop, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
  }

  /**
   * Returns the string "flex" when h.g, given 1, the c0.c result, "type" and "ComingSoonOverlay",
   * returns true, and "none" otherwise, so the caller gets a string, never a boolean.
   */
  private static Object readComingSoonOverlayDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.appcompat.h.g(1, androidx.biometric.c0.c(prop, "data", "itemOverlayProps", "itemOverlayImages"),
       "type", "ComingSoonOverlay") ? "flex" : "none";
  }

  private static Object readOverlayText(final com.alibaba.fastjson.a prop) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
       androidx.biometric.c0.c(prop, "data", "itemOverlayProps", "itemOverlayImages"), "data", "text");
  }

  public static Object getOverlayText(final com.alibaba.fastjson.a prop) {
    return readOverlayText(prop);
  }

  public static Object getOverlayWidth(final com.alibaba.fastjson.a prop) {
    return readOverlayWidth(prop);
  }

  public static Object getComingSoonOverlayDisplay(final com.alibaba.fastjson.a prop) {
    return readComingSoonOverlayDisplay(prop);
  }
}
