/*
 * Builds a two-node template, a root with one image child, and offers readers that all start from
 * androidx.biometric.c0.c applied to data, itemIconProps and icons. The display reader passes
 * index 0, that result, and the pair "type", "CustomIcon" to androidx.appcompat.h.g, then yields
 * "flex" or "none". The size and icon readers pass index 0, the same result, and "data" plus
 * width, height or icon to androidx.constraintlayout.core.motion.utils.d.c.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_dccbaa91 {
   // Builds the property tree of this template; bound values come from the expression holders.
   public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root binds key 1671764162 through h2.n. The image binds 113126854, -1221029593 and
        // 111972721 through z1.p, w1.s and e3.l_2, and has no literals besides its kind and id.
        com.dalveren.leego.render.common.IPropertyCollection node1 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "dccbaa91");
        node1.putExpr(1671764162, h2.n);
        com.dalveren.leego.render.common.IPropertyCollection node2 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "e63ffd39");
        node2.putExpr(113126854, z1.p);
        node2.putExpr(-1221029593, w1.s);
        node2.putExpr(111972721, e3.l_2);
        node1.getChildren().add(node2);
        return node1;
   }
   private static Object readCustomIconDisplay(com.alibaba.fastjson.a data) {
      // Every reader in this class passes index 0, so all four work from the same position in the
      // icons result. A true h.g result gives "flex" and any other result gives "none".
      return androidx.appcompat.h.g(0, androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "type", "CustomIcon") ? "flex" : "none"; }

   private static Object readIconWidth(com.alibaba.fastjson.a data) {
      return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "width"); }

   private static Object readIconHeight(com.alibaba.fastjson.a data) {
      return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "height"); }

   private static Object readIcon(com.alibaba.fastjson.a data) {
      return androidx.constraintlayout.core.motion.utils.d.c(0, androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "icon"); }

   public static Object getCustomIconDisplay(com.alibaba.fastjson.a data) {
      return readCustomIconDisplay(data);
   }

   public static Object getIcon(com.alibaba.fastjson.a data) {
      return readIcon(data);
   }

   public static Object getIconHeight(com.alibaba.fastjson.a data) {
      return readIconHeight(data);
   }

   public static Object getIconWidth(com.alibaba.fastjson.a data) {
      return readIconWidth(data);
   }
}
