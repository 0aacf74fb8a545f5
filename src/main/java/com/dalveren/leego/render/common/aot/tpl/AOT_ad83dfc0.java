/*
 * Builds the property tree for template "ad83dfc0": a root, an image child, and two view branches
 * that each wrap one text node, plus readers over the "relatedSearchQuery" part of a prop
 * argument. The two branches differ in the expression under 1671764162 (r1.r or m0.w) and in how
 * many layout literals their views set. readIosDisplay and readAndroidDisplay turn the "isIOS" and
 * "isAndroid" flags into "flex" or "none". The other readers pass a three-step path to g0.a.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_ad83dfc0 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    // The pairs given to a0.a set 587430648 and -62830230, and "dre-template" under 3575610 comes
    // afterwards with put.
    IPropertyCollection template = androidx.biometric.a0.a(factory, 587430648, "center", -62830230, "0");
    template.put(-1802976921, "1");
    template.put(3575610, "dre-template");
    template.put(122090044, "center");
    template.put(419144785, "#00000017");
    template.put(-1454606755, "1");
    template.put(-396426912, "8");
    template.put(679766083, "8");
    template.put(3355, "ad83dfc0");
    // This placeholder goes in through put rather than putExpr, so the string is passed exactly as
    // written, with the nested ${...} intact.
    template.put(114595, "${${relatedSearchQuery.data.clickParams}}");
    template.put(-1221029593, "100%");
    template.putExpr(437428916, i1.r);
    {
      IPropertyCollection image = androidx.biometric.a0.a(factory, 881039699, "4", -1221029593, "71.5");
      image.put(2086035242, "4");
      image.put(3355, "2004d20f");
      image.put(113126854, "71.5");
      image.put(3575610, "image");
      // The image's 111972721 expression and its parent template both go to datatransport.a.d, and
      // no separate getChildren().add call appears.
      com.google.firebase.datatransport.a.d(image, 111972721, j1.r, template, image);
    }
    {
      IPropertyCollection iosView = androidx.biometric.a0.a(factory, 3575610, "view", 587430648, "flex-start");
      iosView.put(695731883, "row");
      iosView.put(122090044, "center");
      iosView.put(-1221029593, "32");
      iosView.put(3355, "17365269");
      iosView.putExpr(1671764162, r1.r);
      template.getChildren().add(iosView);
      {
        // iosText and androidText carry the same literal values in a different order, and only
        // their 111972721 expressions differ (q1.r and g1.s).
        IPropertyCollection iosText = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "12");
        iosText.put(746232421, "center");
        iosText.put(102977279, "2");
        iosText.put(94842723, "#000000DE");
        iosText.put(3355, "f2c92f7c");
        iosText.put(-1215680224, "14");
        iosText.putExpr(111972721, q1.r);
        iosView.getChildren().add(iosText);
      }
    }
    {
      // Unlike iosView, this view sets no row direction, no alignment and no "32" under
      // -1221029593; it has only its id and an expression.
      IPropertyCollection androidView = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "b64a6f96");
      androidView.putExpr(1671764162, m0.w);
      template.getChildren().add(androidView);
      {
        IPropertyCollection androidText = androidx.biometric.a0.a(factory, -1586082113, "12", 94842723, "#000000DE");
        androidText.put(-1215680224, "14");
        androidText.put(746232421, "center");
        androidText.put(3355, "80d7a52a");
        androidText.put(102977279, "2");
        androidText.put(3575610, "text");
        androidText.putExpr(111972721, g1.s);
        androidView.getChildren().add(androidText);
      }
    }
    return template;
  }

  private static Object readBorderRightWidth(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "relatedSearchQuery", "data", "borderRightWidth");
  }

  private static Object readImage(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "relatedSearchQuery", "data", "image");
  }

  /**
   * Returns "flex" when browser.c.e returns true for the "isIOS" path and "none" otherwise;
   * readAndroidDisplay does the same with "isAndroid".
   */
  private static Object readIosDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "relatedSearchQuery", "data", "isIOS") ? "flex" : "none";
  }

  private static Object readText(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "relatedSearchQuery", "data", "text");
  }

  private static Object readAndroidDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "relatedSearchQuery", "data", "isAndroid") ? "flex" : "none";
  }

  /**
   * Uses the same path as readText, ending in "text", so readText and readSubText return the same
   * result for a given prop.
   */
  private static Object readSubText(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "relatedSearchQuery", "data", "text");
  }

  public static Object getImage(final com.alibaba.fastjson.a prop) {
    return readImage(prop);
  }

  public static Object getBorderRightWidth(final com.alibaba.fastjson.a prop) {
    return readBorderRightWidth(prop);
  }

  public static Object getText(final com.alibaba.fastjson.a prop) {
    return readText(prop);
  }

  public static Object getIosDisplay(final com.alibaba.fastjson.a prop) {
    return readIosDisplay(prop);
  }

  public static Object getSubText(final com.alibaba.fastjson.a prop) {
    return readSubText(prop);
  }

  public static Object getAndroidDisplay(final com.alibaba.fastjson.a prop) {
    return readAndroidDisplay(prop);
  }
}
