/*
 * Builds a price row: root p0 with three text children, a front symbol p1, the price p2 and a back
 * symbol p3. Each child has the literal "#EE4D2D" under 94842723 and three computed entries. All
 * three children are linked directly with getChildren().add. Every read starts at the literal key
 * "undefined", then itemPriceProps. Symbol texts and priceMask are read from there; font size and
 * weight come from symbolStyle for p1 and p3 and from style for p2. The public getters forward to
 * the private bodies.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

// Property tree of template 99ebfb4f with its bound expressions.
public final class AOT_99ebfb4f {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory pf) {
    IPropertyCollection p0;
    IPropertyCollection p1;
    IPropertyCollection p2;
    IPropertyCollection p3;
    p0 = androidx.biometric.a0.a(pf, -62830230, "0", -1454606755, "1");
    p0.put(-1802976921, "1");
    p0.put(3355, "99ebfb4f");
    p0.put(695731883, "row");
    p0.put(3575610, "dre-template");

    // p1 takes its text from frontSymbol and its size and weight from symbolStyle.
    p1 = androidx.biometric.a0.a(pf, 3355, "0fcead32", 3575610, "text");
    p1.put(94842723, "#EE4D2D");
    p1.putExpr(-1586082113, AOT_99ebfb4f::getSymbolFontSizeValue);
    p1.putExpr(598800822, AOT_99ebfb4f::getSymbolBoldWeight);
    p1.putExpr(111972721, AOT_99ebfb4f::getFrontSymbol);
    p0.getChildren().add(p1);

    p2 = androidx.biometric.a0.a(pf, 3575610, "text", 94842723, "#EE4D2D");
    p2.put(3355, "e9f843b3");
    p2.putExpr(598800822, AOT_99ebfb4f::getPriceFontWeight);
    p2.putExpr(-1586082113, AOT_99ebfb4f::getPriceFontSize);
    p2.putExpr(111972721, AOT_99ebfb4f::getPriceMask);
    // Children are added in the order p1, p2, p3, so the front symbol comes before the price and
    // the back symbol after it.
    p0.getChildren().add(p2);

    p3 = androidx.biometric.a0.a(pf, 3575610, "text", 94842723, "#EE4D2D");
    p3.put(3355, "1b1af55d");
    p3.putExpr(598800822, AOT_99ebfb4f::getSymbolFontWeight);
    p3.putExpr(111972721, AOT_99ebfb4f::getBackSymbol);
    p3.putExpr(-1586082113, AOT_99ebfb4f::getSymbolFontSize);
    p0.getChildren().add(p3);

    return p0;
  }

  private static Object _lambda$getProperty$0(com.alibaba.fastjson.a arg) {
    // Every path here starts with the literal key "undefined". These reads follow the same shape
    // as the price row in AOT_96dbf229, except for that top-level key.
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "symbolStyle", "fontSize");
  }

  private static Object _lambda$getProperty$1(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "symbolStyle", "fontWeight");
  }

  private static Object _lambda$getProperty$2(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "undefined", "itemPriceProps", "frontSymbol");
  }

  private static Object _lambda$getProperty$3(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "style", "fontWeight");
  }

  private static Object _lambda$getProperty$4(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "style", "fontSize");
  }

  private static Object _lambda$getProperty$5(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "undefined", "itemPriceProps", "priceMask");
  }

  private static Object _lambda$getProperty$6(com.alibaba.fastjson.a arg) {
    // Repeats _lambda$getProperty$1, and $8 repeats $0, so p1 and p3 always get equal font size
    // and weight for the same data.
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "symbolStyle", "fontWeight");
  }

  private static Object _lambda$getProperty$7(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "undefined", "itemPriceProps", "backSymbol");
  }

  private static Object _lambda$getProperty$8(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "undefined", "itemPriceProps", "symbolStyle", "fontSize");
  }

  /**
   * getSymbolFontSizeValue and getSymbolFontSize return the same read, as do getSymbolBoldWeight
   * and getSymbolFontWeight. The first of each pair is bound to p1 and the second to p3.
   */
  public static Object getSymbolFontSizeValue(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$0(data);
  }

  public static Object getSymbolBoldWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$1(data);
  }

  public static Object getFrontSymbol(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$2(data);
  }

  public static Object getPriceFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$3(data);
  }

  public static Object getPriceFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$4(data);
  }

  public static Object getPriceMask(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$5(data);
  }

  public static Object getSymbolFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$6(data);
  }

  public static Object getBackSymbol(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$7(data);
  }

  public static Object getSymbolFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$8(data);
  }

}
