/*
 * Builds a row template whose root holds three text nodes, and offers readers for price fields
 * under item1.itemPriceProps. getProperty gives every text node the literal "#EE4D2D" under key
 * 94842723, binds three more keys per node, and returns node1. Every reader passes a path
 * beginning "item1", "itemPriceProps". Three-key paths go to androidx.biometric.g0.a, and four-key
 * paths, one level deeper through style or symbolStyle, go to androidx.core.provider.d.c.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_dad77474 {
   // Builds the property tree of this template; bound values come from the expression holders.
   public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root carries only literals and has no putExpr binding. The three text nodes each
        // bind keys 111972721, 598800822 and -1586082113, each with a different holder.
        com.dalveren.leego.render.common.IPropertyCollection node1 = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "dad77474");
        node1.put(3575610, "dre-template");
        node1.put(-1802976921, "1");
        com.dalveren.leego.render.common.IPropertyCollection node2 = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#EE4D2D");
        node2.put(3355, "7d685134");
        node2.putExpr(-1586082113, z1.o);
        node2.putExpr(598800822, w1.r);
        node2.putExpr(111972721, e3.k);
        node1.getChildren().add(node2);
        com.dalveren.leego.render.common.IPropertyCollection node3 = androidx.biometric.a0.a(factory, 94842723, "#EE4D2D", 3355, "1daccb32");
        node3.put(3575610, "text");
        node3.putExpr(111972721, i2.m);
        node3.putExpr(-1586082113, q2.l_2);
        // node3 sets its third binding, g3.k under 598800822, through e0.f instead of putExpr.
        // This is also the only call that names both node1 and node3, since node3 is never passed
        // to getChildren().add.
        androidx.biometric.e0.f(node3, 598800822, g3.k, node1, node3);
        com.dalveren.leego.render.common.IPropertyCollection node4 = androidx.biometric.a0.a(factory, 3355, "2125c32f", 3575610, "text");
        node4.put(94842723, "#EE4D2D");
        node4.putExpr(111972721, s2.k);
        node4.putExpr(598800822, b3.k);
        node4.putExpr(-1586082113, f3.k);
        node1.getChildren().add(node4);
        // node2 and node4 are appended to node1 directly, with node3's call placed between them.
        return node1;
   }
   private static Object readSymbolFontSize(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "symbolStyle", "fontSize"); }

   /**
    * readSymbolFontWeightAlt passes the same four keys as readSymbolFontWeight, and
    * readSymbolFontSize matches readSymbolFontSizeAlt the same way. Each pair therefore evaluates
    * an identical lookup for one data object.
    */
   private static Object readSymbolFontWeightAlt(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "symbolStyle", "fontWeight"); }

   private static Object readFrontSymbol(com.alibaba.fastjson.a data) {
      return androidx.biometric.g0.a(data, "item1", "itemPriceProps", "frontSymbol"); }

   /**
    * price sits directly under itemPriceProps and takes the three-key path. Its font values sit
    * one level deeper, under style, and take the four-key path.
    */
   private static Object readPrice(com.alibaba.fastjson.a data) {
      return androidx.biometric.g0.a(data, "item1", "itemPriceProps", "price"); }

   private static Object readStyleFontSize(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "style", "fontSize"); }

   private static Object readStyleFontWeight(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "style", "fontWeight"); }

   private static Object readBackSymbol(com.alibaba.fastjson.a data) {
      return androidx.biometric.g0.a(data, "item1", "itemPriceProps", "backSymbol"); }

   private static Object readSymbolFontWeight(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "symbolStyle", "fontWeight"); }

   private static Object readSymbolFontSizeAlt(com.alibaba.fastjson.a data) {
      return androidx.core.provider.d.c(data, "item1", "itemPriceProps", "symbolStyle", "fontSize"); }

   public static Object getStyleFontSize(com.alibaba.fastjson.a data) {
      return readStyleFontSize(data);
   }

   public static Object getSymbolFontSize(com.alibaba.fastjson.a data) {
      return readSymbolFontSize(data);
   }

   public static Object getPrice(com.alibaba.fastjson.a data) {
      return readPrice(data);
   }

   public static Object getBackSymbol(com.alibaba.fastjson.a data) {
      return readBackSymbol(data);
   }

   public static Object getSymbolFontWeight(com.alibaba.fastjson.a data) {
      return readSymbolFontWeight(data);
   }

   public static Object getFrontSymbol(com.alibaba.fastjson.a data) {
      return readFrontSymbol(data);
   }

   public static Object getSymbolFontSizeAlt(com.alibaba.fastjson.a data) {
      return readSymbolFontSizeAlt(data);
   }

   public static Object getStyleFontWeight(com.alibaba.fastjson.a data) {
      return readStyleFontWeight(data);
   }

   public static Object getSymbolFontWeightAlt(com.alibaba.fastjson.a data) {
      return readSymbolFontWeightAlt(data);
   }
}
