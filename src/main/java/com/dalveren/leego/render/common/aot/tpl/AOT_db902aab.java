/*
 * Builds a template whose root holds a title text and a second view containing a text and an
 * image, and offers readers for the title and see-more fields under data. getProperty sets mostly
 * fixed layout strings with put, binds the shown values through putExpr, and returns node1. One
 * reader maps a yes/no result to a string. The rest pass a two-key path to
 * com.google.firebase.datatransport.a.b. No fields are kept, so the readers can be called in any
 * order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_db902aab {
   // Builds the property tree of this template; bound values come from the expression holders.
   public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        com.dalveren.leego.render.common.IPropertyCollection node1 = androidx.biometric.a0.a(factory, 122090044, "space-between", 695731883, "row");
        node1.put(3355, "db902aab");
        node1.put(605322756, "#ffffff");
        node1.put(-1221029593, "36");
        node1.put(679766083, "12");
        node1.put(3575610, "dre-template");
        node1.put(587430648, "center");
        node1.put(-396426912, "12");
        // The title text fixes its other values as literals, such as "700" under 598800822 and
        // "14" under -1586082113, and binds only key 111972721, through d3.l_2.
        com.dalveren.leego.render.common.IPropertyCollection node2 = androidx.biometric.a0.a(factory, 3355, "1e3d466f", 598800822, "700");
        node2.put(-62830230, "0");
        node2.put(-1454606755, "1");
        node2.put(3575610, "text");
        node2.put(-1586082113, "14");
        node2.put(-1802976921, "1");
        node2.putExpr(111972721, d3.l_2);
        node1.getChildren().add(node2);
        // node3 stores the literal "@{''}" under 114595 as a plain string. It binds key 1671764162
        // through u2.l_2 and holds both node4 and node5.
        com.dalveren.leego.render.common.IPropertyCollection node3 = androidx.biometric.a0.a(factory, 114595, "@{''}", 3575610, "view");
        node3.put(3355, "d55a47be");
        node3.put(587430648, "center");
        node3.put(-1221029593, "36");
        node3.put(695731883, "row");
        node3.putExpr(1671764162, u2.l_2);
        node1.getChildren().add(node3);
        com.dalveren.leego.render.common.IPropertyCollection node4 = androidx.biometric.a0.a(factory, -1586082113, "12", 94842723, "#00000089");
        node4.put(3355, "b2ed7abd");
        node4.put(3575610, "text");
        node4.putExpr(111972721, a3.l_2);
        node3.getChildren().add(node4);
        // The image node binds only key 111972721, through b2.o; its values "8", "6" and "12" are
        // fixed literals.
        com.dalveren.leego.render.common.IPropertyCollection node5 = androidx.biometric.a0.a(factory, 3355, "3aba005f", 113126854, "8");
        node5.put(941004998, "6");
        node5.put(3575610, "image");
        node5.put(-1221029593, "12");
        node5.putExpr(111972721, b2.o);
        node3.getChildren().add(node5);
        return node1;
   }
   private static Object readTitle(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "title"); }

   /**
    * Yields "flex" when androidx.appcompat.view.f.f returns true for the keys data and
    * seeMoreText, and "none" on any false result. It is the one reader in this class that returns
    * a constant string instead of a looked-up value.
    */
   private static Object readSeeMoreDisplay(com.alibaba.fastjson.a data) {
      return androidx.appcompat.view.f.f(data, "data", "seeMoreText") ? "flex" : "none"; }

   private static Object readSeeMoreText(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "seeMoreText"); }

   private static Object readSeeMoreIcon(com.alibaba.fastjson.a data) {
      return com.google.firebase.datatransport.a.b(data, "data", "seeMoreIcon"); }

   public static Object getSeeMoreDisplay(com.alibaba.fastjson.a data) {
      return readSeeMoreDisplay(data);
   }

   public static Object getTitle(com.alibaba.fastjson.a data) {
      return readTitle(data);
   }

   public static Object getSeeMoreText(com.alibaba.fastjson.a data) {
      return readSeeMoreText(data);
   }

   public static Object getSeeMoreIcon(com.alibaba.fastjson.a data) {
      return readSeeMoreIcon(data);
   }
}
