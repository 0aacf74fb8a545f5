/*
 * Builds a fixed tree of property collections for the template whose id string "ac8bfd6f" is
 * stored under key 3355, and exposes static readers over a prop argument. getProperty creates a
 * root and two child views, and each view holds one text node. Literal strings go in with put, and
 * values held by t1, p1 and similar holders go in with putExpr. Each reader passes the prop and a
 * two-step path starting with "data" to a.b and returns the result unchanged, and each public
 * getter forwards to one private reader. The class has no fields, so nothing carries over between
 * calls.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_ac8bfd6f {
  /**
   * The blocks run top-down: each node gets its own properties first and is then joined to its
   * parent, so firstView and its text are finished before secondView is started.
   */
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    // The root's "dre-template" value under 3575610 is one of the two pairs handed to a0.a; child
    // nodes use the same key for "view" and "text", either through a0.a or through a later put.
    IPropertyCollection template = androidx.biometric.a0.a(factory, 695731883, "row", 3575610, "dre-template");
    template.put(-1454606755, "1");
    template.put(310371557, "0.33");
    template.put(3355, "ac8bfd6f");
    template.put(122090044, "center");
    template.put(529642498, "hidden");
    template.put(587430648, "center");
    template.put(881039699, "1");
    // The root takes these three keys as expressions, while firstText sets -887955139 to the
    // literal "4", so one key can hold a literal on one node and an expression on another.
    template.putExpr(292087426, t1.q);
    template.putExpr(-887955139, p1.r);
    template.putExpr(-1221029593, l1.q);
    {
      IPropertyCollection firstView = androidx.biometric.a0.a(factory, 122090044, "flex-start", 3575610, "view");
      firstView.put(-1089145580, "flex-start");
      firstView.put(3355, "dd61c85f");
      // On the root, -1454606755 is the literal "1", but on this view it comes from r0.s; a change
      // to one does not affect the other.
      firstView.putExpr(-1454606755, r0.s);
      firstView.putExpr(605322756, v1.p);
      template.getChildren().add(firstView);
      {
        // The two pairs given to a0.a here do not include the node kind; "text" under 3575610 is
        // added separately with put below.
        IPropertyCollection firstText = androidx.biometric.a0.a(factory, 102977279, "1", 941004998, "4");
        firstText.put(-1502084711, "1");
        firstText.put(94842723, "#FFFFFF");
        firstText.put(-887955139, "4");
        firstText.put(3355, "73078739");
        firstText.put(143541095, "1");
        firstText.put(3575610, "text");
        firstText.putExpr(-1586082113, o1.r);
        firstText.putExpr(111972721, n1.r);
        firstText.putExpr(598800822, m1.r);
        firstView.getChildren().add(firstText);
      }
    }
    {
      // The pairs given to a0.a set keys 679766083 and -396426912, and "view" under 3575610 is
      // added afterwards with put.
      IPropertyCollection secondView = androidx.biometric.a0.a(factory, 679766083, "2", -396426912, "2");
      secondView.put(3575610, "view");
      secondView.put(3355, "12a819b8");
      secondView.put(587430648, "center");
      secondView.put(122090044, "center");
      // No getChildren().add call appears for secondView; instead it is passed, with template, to
      // e0.g along with one more key/value pair.
      androidx.biometric.e0.g(secondView, -1454606755, "1", template, secondView);
      {
        IPropertyCollection secondText = androidx.biometric.a0.a(factory, 3355, "221f2059", 3575610, "text");
        secondText.put(102977279, "1");
        secondText.putExpr(598800822, b1.u);
        secondText.putExpr(111972721, z0.u);
        secondText.putExpr(-1586082113, q0.s);
        // firstText sets key 94842723 to the literal "#FFFFFF", but here the same key comes from
        // k1.q.
        secondText.putExpr(94842723, k1.q);
        secondView.getChildren().add(secondText);
      }
    }
    return template;
  }

  private static Object readPrimaryColor(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "primaryColor");
  }

  private static Object readGapSize(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "gapSize");
  }

  private static Object readFontSize(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "fontSize");
  }

  /**
   * This reader passes the same path, "data" then "primaryColor", as readPrimaryColor and
   * readAccentColor, so all three return the same result for the same prop; editing one path does
   * not change the others.
   */
  private static Object readPrimaryColorTheme(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "primaryColor");
  }

  private static Object readLabelHeight(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "labelHeight");
  }

  private static Object readCaptionFlexShrink(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "captionFlexShrink");
  }

  private static Object readAccentColor(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "primaryColor");
  }

  /**
   * readTitleFontSize and readFontSize share the path "data", "fontSize", and readFontWeight and
   * readFontWeightValue share "data", "fontWeight".
   */
  private static Object readTitleFontSize(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "fontSize");
  }

  private static Object readLabel(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "label");
  }

  private static Object readFontWeightValue(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "fontWeight");
  }

  private static Object readFontWeight(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "fontWeight");
  }

  private static Object readTenure(final com.alibaba.fastjson.a prop) {
    return com.google.firebase.datatransport.a.b(prop, "data", "tenure");
  }

  /**
   * Each public getter forwards straight to its private reader with no checks of its own, so a
   * null prop or a missing path ends up with whatever a.b does with it.
   */
  public static Object getFontWeight(final com.alibaba.fastjson.a prop) {
    return readFontWeight(prop);
  }

  public static Object getPrimaryColor(final com.alibaba.fastjson.a prop) {
    return readPrimaryColor(prop);
  }

  public static Object getFontSize(final com.alibaba.fastjson.a prop) {
    return readFontSize(prop);
  }

  public static Object getLabelHeight(final com.alibaba.fastjson.a prop) {
    return readLabelHeight(prop);
  }

  public static Object getTenure(final com.alibaba.fastjson.a prop) {
    return readTenure(prop);
  }

  public static Object getPrimaryColorTheme(final com.alibaba.fastjson.a prop) {
    return readPrimaryColorTheme(prop);
  }

  public static Object getTitleFontSize(final com.alibaba.fastjson.a prop) {
    return readTitleFontSize(prop);
  }

  public static Object getGapSize(final com.alibaba.fastjson.a prop) {
    return readGapSize(prop);
  }

  public static Object getLabel(final com.alibaba.fastjson.a prop) {
    return readLabel(prop);
  }

  public static Object getAccentColor(final com.alibaba.fastjson.a prop) {
    return readAccentColor(prop);
  }

  public static Object getCaptionFlexShrink(final com.alibaba.fastjson.a prop) {
    return readCaptionFlexShrink(prop);
  }

  public static Object getFontWeightValue(final com.alibaba.fastjson.a prop) {
    return readFontWeightValue(prop);
  }
}
