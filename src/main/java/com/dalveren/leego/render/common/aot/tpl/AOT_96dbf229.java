/*
 * Builds a price row. The root p0 carries literal entries and three text nodes: a front symbol p1,
 * the price p2 and a back symbol p3, each with the literal "#EE4D2D" under 94842723. Every
 * computed entry reads under item0 and itemPriceProps. The symbol texts and priceMask sit one
 * level down. Font size and weight sit two levels down, under symbolStyle for the symbols and
 * under style for the price. p1 and p3 are linked with getChildren().add, while p2 is handed with
 * p0 to a helper. The public getters forward to the private bodies.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

// Property tree of template 96dbf229 with its bound expressions.
public final class AOT_96dbf229 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory pf) {
    IPropertyCollection p0;
    IPropertyCollection p1;
    IPropertyCollection p2;
    IPropertyCollection p3;
    p0 = androidx.biometric.a0.a(pf, 695731883, "row", -1802976921, "1");
    p0.put(3575610, "dre-template");
    p0.put(-1454606755, "1");
    p0.put(3355, "96dbf229");
    p0.put(-62830230, "0");

    p1 = androidx.biometric.a0.a(pf, 3575610, "text", 3355, "0cbe8d63");
    p1.put(94842723, "#EE4D2D");
    // p1 and p3 both take size and weight from symbolStyle, so one change in the data restyles
    // both symbols together. Only p2 reads style.
    p1.putExpr(111972721, AOT_96dbf229::getFrontSymbol);
    p1.putExpr(-1586082113, AOT_96dbf229::getSymbolFontSize);
    p1.putExpr(598800822, AOT_96dbf229::getSymbolFontWeight);
    p0.getChildren().add(p1);

    p2 = androidx.biometric.a0.a(pf, 3355, "f4e09b84", 3575610, "text");
    p2.put(94842723, "#EE4D2D");
    p2.putExpr(598800822, AOT_96dbf229::getPriceFontWeight);
    p2.putExpr(111972721, AOT_96dbf229::getPriceMask);
    // p2's font-size binding goes through profileinstaller.o.f together with p0, instead of a
    // putExpr followed by getChildren().add.
    androidx.profileinstaller.o.f(p2, -1586082113, AOT_96dbf229::getPriceFontSize, p0, p2);

    p3 = androidx.biometric.a0.a(pf, 94842723, "#EE4D2D", 3355, "52ba932e");
    p3.put(3575610, "text");
    p3.putExpr(111972721, AOT_96dbf229::getBackSymbol);
    p3.putExpr(598800822, AOT_96dbf229::getBackSymbolFontWeight);
    p3.putExpr(-1586082113, AOT_96dbf229::getBackSymbolFontSize);
    p0.getChildren().add(p3);

    return p0;
  }

  private static Object _lambda$getProperty$0(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "item0", "itemPriceProps", "frontSymbol");
  }

  private static Object _lambda$getProperty$1(com.alibaba.fastjson.a arg) {
    // This path has one more level than the text reads: symbolStyle sits between itemPriceProps
    // and fontSize.
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "symbolStyle", "fontSize");
  }

  private static Object _lambda$getProperty$2(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "symbolStyle", "fontWeight");
  }

  private static Object _lambda$getProperty$3(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "style", "fontWeight");
  }

  private static Object _lambda$getProperty$4(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "item0", "itemPriceProps", "priceMask");
  }

  private static Object _lambda$getProperty$5(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "style", "fontSize");
  }

  private static Object _lambda$getProperty$6(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "item0", "itemPriceProps", "backSymbol");
  }

  private static Object _lambda$getProperty$7(com.alibaba.fastjson.a arg) {
    // Same read as _lambda$getProperty$2, and $8 repeats $1. For any one data argument,
    // getBackSymbolFontWeight equals getSymbolFontWeight and getBackSymbolFontSize equals
    // getSymbolFontSize.
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "symbolStyle", "fontWeight");
  }

  private static Object _lambda$getProperty$8(com.alibaba.fastjson.a arg) {
    return androidx.core.provider.d.c(arg, "item0", "itemPriceProps", "symbolStyle", "fontSize");
  }

  /**
   * Each getter returns its private body's result unchanged. The putExpr calls and the helper call
   * in getProperty bind these names, so they must keep their signatures.
   */
  public static Object getFrontSymbol(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$0(data);
  }

  public static Object getSymbolFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$1(data);
  }

  public static Object getSymbolFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$2(data);
  }

  public static Object getPriceFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$3(data);
  }

  public static Object getPriceMask(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$4(data);
  }

  public static Object getPriceFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$5(data);
  }

  public static Object getBackSymbol(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$6(data);
  }

  public static Object getBackSymbolFontWeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$7(data);
  }

  public static Object getBackSymbolFontSize(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$8(data);
  }

}
