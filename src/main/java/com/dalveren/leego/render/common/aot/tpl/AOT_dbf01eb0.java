/*
 * Builds a template tree of eleven property collections whose image, text and view nodes take
 * values from data fields such as noSearchResultIcon, title, tryDifferentKeywordText and
 * primaryColor. It offers one public reader per private reader. getProperty opens each node
 * through a0.a, fills it with put and putExpr, links it under its parent, and returns node1. Three
 * readers turn isKeywordSearch or isImageSearchEnabled into "flex" or "none" through
 * androidx.appcompat.view.f.f. The other eight pass a two-key path starting with "data" to
 * com.google.firebase.datatransport.a.b.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_dbf01eb0 {
   // Builds the property tree of this template; bound values come from the expression holders.
   public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        com.dalveren.leego.render.common.IPropertyCollection node1 = androidx.biometric.a0.a(factory, 113126854, "100%", 587430648, "center");
        node1.put(679766083, "50");
        node1.put(3575610, "dre-template");
        node1.put(143541095, "0");
        node1.put(-396426912, "50");
        node1.put(3355, "dbf01eb0");
        node1.put(-1502084711, "0");
        // "${${data.impression}}" goes through put, not putExpr, so it is kept as a literal string
        // like the other put values rather than taken from a holder.
        node1.put(946376719, "${${data.impression}}");
        // The image's sizes "120" under -1221029593 and 113126854 are literals; only its key
        // 111972721 is bound, through c2.o.
        com.dalveren.leego.render.common.IPropertyCollection node2 = androidx.biometric.a0.a(factory, 3575610, "image", -1221029593, "120");
        node2.put(3355, "9f7db097");
        node2.put(113126854, "120");
        node2.put(3357091, "contain");
        node2.putExpr(111972721, c2.o);
        node1.getChildren().add(node2);
        com.dalveren.leego.render.common.IPropertyCollection node3 = androidx.biometric.a0.a(factory, -1221029593, "20", 1970025654, "16");
        node3.put(3355, "4f132612");
        // node3 is not appended with getChildren().add. The e0.g call, which names node1 and node3
        // along with the key 3575610 and the value "view", is the only link between them. node4 is
        // then appended to node3.
        androidx.biometric.e0.g(node3, 3575610, "view", node1, node3);
        com.dalveren.leego.render.common.IPropertyCollection node4 = androidx.biometric.a0.a(factory, 3355, "51cc2465", 3575610, "text");
        node4.put(94842723, "#000000de");
        node4.put(-1586082113, "16");
        node4.put(598800822, "700");
        node4.putExpr(111972721, d2.o);
        node3.getChildren().add(node4);
        // node5, node7 and node10 each bind key 1671764162 through putExpr (l2.m, p2.m and e2.n).
        // node6 is node5's only child.
        com.dalveren.leego.render.common.IPropertyCollection node5 = androidx.biometric.a0.a(factory, 3355, "fb2b496b", 1970025654, "8");
        node5.put(3575610, "view");
        node5.putExpr(1671764162, l2.m);
        node1.getChildren().add(node5);
        com.dalveren.leego.render.common.IPropertyCollection node6 = androidx.biometric.a0.a(factory, -1586082113, "14", 94842723, "#0000008a");
        node6.put(3355, "de206b76");
        node6.put(102977279, "2");
        node6.put(3575610, "text");
        node6.put(746232421, "center");
        node6.putExpr(111972721, o2.m);
        node5.getChildren().add(node6);
        // node7 holds node8 and node10, which share most literals, including "36", "16", "center"
        // and "@{''}". They differ in two ways: key 1970025654 is "16" on node8 and "12" on
        // node10, and their bindings differ. node8 binds only 605322756, through y1.p, while
        // node10 sets 310371557 to "1" and binds 1671764162 and 292087426.
        com.dalveren.leego.render.common.IPropertyCollection node7 = androidx.biometric.a0.a(factory, 3355, "e57c3c98", 3575610, "view");
        node7.put(113126854, "260");
        node7.put(587430648, "stretch");
        node7.putExpr(1671764162, p2.m);
        node1.getChildren().add(node7);
        com.dalveren.leego.render.common.IPropertyCollection node8 = androidx.biometric.a0.a(factory, 679766083, "16", 881039699, "2");
        node8.put(587430648, "center");
        node8.put(143541095, "0");
        node8.put(-396426912, "16");
        node8.put(-1502084711, "0");
        node8.put(122090044, "center");
        node8.put(114595, "@{''}");
        node8.put(3575610, "view");
        node8.put(1970025654, "16");
        node8.put(-1221029593, "36");
        node8.put(3355, "78f78d17");
        node8.putExpr(605322756, y1.p);
        node7.getChildren().add(node8);
        com.dalveren.leego.render.common.IPropertyCollection node9 = androidx.biometric.a0.a(factory, 94842723, "#ffffff", 3355, "c96b0e9d");
        node9.put(-1586082113, "14");
        node9.put(3575610, "text");
        node9.putExpr(111972721, n2.m);
        node8.getChildren().add(node9);
        com.dalveren.leego.render.common.IPropertyCollection node10 = androidx.biometric.a0.a(factory, 587430648, "center", 3355, "877f7ac1");
        node10.put(679766083, "16");
        node10.put(-1221029593, "36");
        node10.put(-1502084711, "0");
        node10.put(114595, "@{''}");
        node10.put(310371557, "1");
        node10.put(881039699, "2");
        node10.put(122090044, "center");
        node10.put(1970025654, "12");
        node10.put(3575610, "view");
        node10.put(143541095, "0");
        node10.put(-396426912, "16");
        node10.putExpr(1671764162, e2.n);
        node10.putExpr(292087426, m2.m);
        node7.getChildren().add(node10);
        // node9's value under 94842723 is the literal "#ffffff", while node11 binds that same key
        // through g2.n.
        com.dalveren.leego.render.common.IPropertyCollection node11 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "bd45f5bd");
        node11.put(-1586082113, "14");
        node11.putExpr(94842723, g2.n);
        node11.putExpr(111972721, c3.k);
        node10.getChildren().add(node11);
        return node1;
   }
   private static Object readNoSearchResultIcon(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "noSearchResultIcon"); }

   private static Object readTitleAlt(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "title"); }

   private static Object readTryImageSearchButtonText(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "tryImageSearchButtonText"); }

   /**
    * readKeywordSearchDisplayAlt and readKeywordSearchDisplay evaluate the identical expression,
    * so for one data object both pick the same string.
    */
   private static Object readKeywordSearchDisplayAlt(com.alibaba.fastjson.a data) {
      return androidx.appcompat.view.f.f(data, "data", "isKeywordSearch") ? "flex" : "none"; }

   private static Object readTryDifferentKeywordText(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "tryDifferentKeywordText"); }

   private static Object readKeywordSearchDisplay(com.alibaba.fastjson.a data) {
      return androidx.appcompat.view.f.f(data, "data", "isKeywordSearch") ? "flex" : "none"; }

   private static Object readPrimaryColor(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "primaryColor"); }

   private static Object readTryDifferentKeywordButtonText(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "tryDifferentKeywordButtonText"); }

   /**
    * Picks "flex" when f.f returns true for data and isImageSearchEnabled, and "none" for any
    * other result.
    */
   private static Object readImageSearchDisplay(com.alibaba.fastjson.a data) {
      return androidx.appcompat.view.f.f(data, "data", "isImageSearchEnabled") ? "flex" : "none"; }

   private static Object readPrimaryColorAlt(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "primaryColor"); }

   /**
    * readPrimaryColor, readPrimaryColorAlt and readPrimaryColorSecond all pass "data",
    * "primaryColor", so their results come from the same lookup.
    */
   private static Object readPrimaryColorSecond(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "primaryColor"); }

   public static Object getImageSearchDisplay(com.alibaba.fastjson.a data) {
      return readImageSearchDisplay(data);
   }

   public static Object getKeywordSearchDisplay(com.alibaba.fastjson.a data) {
      return readKeywordSearchDisplay(data);
   }

   public static Object getTryImageSearchButtonText(com.alibaba.fastjson.a data) {
      return readTryImageSearchButtonText(data);
   }

   public static Object getNoSearchResultIcon(com.alibaba.fastjson.a data) {
      return readNoSearchResultIcon(data);
   }

   public static Object getTryDifferentKeywordText(com.alibaba.fastjson.a data) {
      return readTryDifferentKeywordText(data);
   }

   public static Object getPrimaryColor(com.alibaba.fastjson.a data) {
      return readPrimaryColor(data);
   }

   public static Object getTitleAlt(com.alibaba.fastjson.a data) {
      return readTitleAlt(data);
   }

   public static Object getTryDifferentKeywordButtonText(com.alibaba.fastjson.a data) {
      return readTryDifferentKeywordButtonText(data);
   }

   public static Object getKeywordSearchDisplayAlt(com.alibaba.fastjson.a data) {
      return readKeywordSearchDisplayAlt(data);
   }

   public static Object getPrimaryColorSecond(com.alibaba.fastjson.a data) {
      return readPrimaryColorSecond(data);
   }

   public static Object getPrimaryColorAlt(com.alibaba.fastjson.a data) {
      return readPrimaryColorAlt(data);
   }
}
