/*
 * Describes one template as a tree of property collections and offers static readers that pull
 * single values out of a data object. getProperty opens every node with androidx.biometric.a0.a,
 * passing the factory followed by two int/String pairs. It fills each node with fixed strings
 * through put and with holder values such as d2.m through putExpr, links the nodes, and returns
 * the root node1. Each public get method forwards to one private read method that passes a key
 * path starting with "data". The class has no fields, so the methods share no state and can be
 * called in any order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_d656cde8 {
   // Builds the property tree of this template; bound values come from the expression holders.
   public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root holds "dre-template" under key 3575610, and every node below it holds "view",
        // "image" or "text" there. Its id under 3355, "d656cde8", matches the class suffix, and
        // each other node gets its own id string.
        com.dalveren.leego.render.common.IPropertyCollection node1 = androidx.biometric.a0.a(factory, 881039699, "1", 3355, "d656cde8");
        node1.put(3575610, "dre-template");
        node1.putExpr(-1662432227, d2.m);
        node1.putExpr(-887955139, p2.k);
        node1.putExpr(-1221029593, y1.n);
        com.dalveren.leego.render.common.IPropertyCollection node2 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "f376b618");
        node2.put(-1454606755, "1");
        node2.put(695731883, "row");
        node2.put(122090044, "center");
        node2.put(587430648, "center");
        node2.put(881039699, "1");
        node2.put(529642498, "hidden");
        node2.putExpr(292087426, n2.k);
        node2.putExpr(310371557, e2.l_2);
        node1.getChildren().add(node2);
        // Two of node3's literals go through a0.a and the rest through put, so a key can arrive
        // either way. Bound values come only through putExpr, here m2.k under 605322756.
        com.dalveren.leego.render.common.IPropertyCollection node3 = androidx.biometric.a0.a(factory, -396426912, "1", 587430648, "center");
        node3.put(3575610, "view");
        node3.put(3355, "987f6b4b");
        node3.put(122090044, "center");
        node3.put(143541095, "1");
        node3.put(679766083, "1");
        node3.put(-1502084711, "1");
        node3.putExpr(605322756, m2.k);
        node2.getChildren().add(node3);
        com.dalveren.leego.render.common.IPropertyCollection node4 = androidx.biometric.a0.a(factory, 3355, "10652eff", 3575610, "image");
        node4.put(-1221029593, "13");
        node4.put(113126854, "13");
        node4.putExpr(605322756, g2.l_2);
        node4.putExpr(111972721, h2.l_2);
        node3.getChildren().add(node4);
        com.dalveren.leego.render.common.IPropertyCollection node5 = androidx.biometric.a0.a(factory, -1454606755, "1", 122090044, "center");
        node5.put(3575610, "view");
        node5.put(-396426912, "4");
        node5.put(3355, "a7ea95dc");
        // node5 is not appended with getChildren().add. The one call that names both node2 and
        // node5 is this e0.g call, which also takes key 679766083 and the value "4". node6 is then
        // appended to node5.
        androidx.biometric.e0.g(node5, 679766083, "4", node2, node5);
        // node6 binds four keys through putExpr, more than any other node here, and includes
        // 94842723 and 598800822, which no other node in this file sets.
        com.dalveren.leego.render.common.IPropertyCollection node6 = androidx.biometric.a0.a(factory, 3355, "02162fbf", 3575610, "text");
        node6.put(-930515806, "ellipsis");
        node6.putExpr(598800822, z1.n);
        node6.putExpr(94842723, w1.q);
        node6.putExpr(-1586082113, l2.k);
        node6.putExpr(111972721, o2.k);
        node5.getChildren().add(node6);
        // Only the root is returned, so callers reach every other node through getChildren()
        // chains starting at node1.
        return node1;
   }
   /**
    * This reader goes three keys deep (data, labelStyle, maxWidth) and passes them to
    * androidx.biometric.g0.a. Every other reader here passes a two-key path to
    * com.google.firebase.datatransport.a.b.
    */
   private static Object readLabelMaxWidth(com.alibaba.fastjson.a data) {
      return androidx.biometric.g0.a(data, "data", "labelStyle", "maxWidth"); }

   private static Object readMarginRight(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "marginRight"); }

   private static Object readFontSize(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "fontSize"); }

   private static Object readText(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "text"); }

   private static Object readLabelHeight(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "labelHeight"); }

   /**
    * readColor, readColor2, readColor3 and readColor4 pass the same keys, "data" then "color", to
    * the same call, so for one data object they evaluate an identical lookup.
    */
   private static Object readColor(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "color"); }

   private static Object readHairlineWidth(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "hairlineWidth"); }

   private static Object readColor2(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "color"); }

   private static Object readColor3(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "color"); }

   private static Object readImage(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "image"); }

   private static Object readFontWeight(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "fontWeight"); }

   private static Object readColor4(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "color"); }

   /**
    * The public getters add no logic of their own; each returns its reader's Object result
    * unchanged, with no cast or default.
    */
   public static Object getMarginRight(com.alibaba.fastjson.a data) {
      return readMarginRight(data);
   }

   public static Object getLabelMaxWidth(com.alibaba.fastjson.a data) {
      return readLabelMaxWidth(data);
   }

   public static Object getHairlineWidth(com.alibaba.fastjson.a data) {
      return readHairlineWidth(data);
   }

   public static Object getText(com.alibaba.fastjson.a data) {
      return readText(data);
   }

   public static Object getFontSize(com.alibaba.fastjson.a data) {
      return readFontSize(data);
   }

   public static Object getColor4(com.alibaba.fastjson.a data) {
      return readColor4(data);
   }

   public static Object getLabelHeight(com.alibaba.fastjson.a data) {
      return readLabelHeight(data);
   }

   public static Object getFontWeight(com.alibaba.fastjson.a data) {
      return readFontWeight(data);
   }

   public static Object getImage(com.alibaba.fastjson.a data) {
      return readImage(data);
   }

   public static Object getColor(com.alibaba.fastjson.a data) {
      return readColor(data);
   }

   public static Object getColor3(com.alibaba.fastjson.a data) {
      return readColor3(data);
   }

   public static Object getColor2(com.alibaba.fastjson.a data) {
      return readColor2(data);
   }
}
