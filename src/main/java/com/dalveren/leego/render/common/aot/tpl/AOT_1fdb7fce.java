/*
 * Builds a fixed tree of property collections and defines expression methods that derive values
 * from a data object. getProperty gets each node from a helper call that receives the factory. It
 * fills the node with string literals under integer keys through put and with static expression
 * references through putExpr, then links nodes into parents' children lists, and returns only the
 * root. Every private Expr method passes a path starting with "item1", "itemLabelsProps",
 * "renderComponents", plus trailing keys, to a helper. Each public method of the same stem
 * forwards its argument to that private method.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_1fdb7fce {
  /**
   * Nothing here reads data: each call repeats the same puts and links, so the tree's content is
   * the same on every call, and the expression references set through putExpr are where per-item
   * values come in later.
   */
  public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
    // The root is the only node returned, so callers reach every other node through its children
    // list.
    IPropertyCollection collection = androidx.biometric.a0.a(f, 3355, "1fdb7fce", 881039699, "1");
    collection.put(3575610, "dre-template");
    collection.putExpr(1671764162, com.google.android.datatransport.cct.b.s_2);
    collection.putExpr(-1662432227, com.google.android.datatransport.runtime.scheduling.persistence.o.q);
    collection.putExpr(-1454606755, com.google.android.datatransport.runtime.s.r);
    collection.putExpr(-1221029593, com.google.android.datatransport.runtime.scheduling.persistence.d0.s);
    collection.putExpr(-887955139, com.facebook.j.r);

    // collection1 is added to the root's children below and is later handed to a helper call
    // together with collection5.
    IPropertyCollection collection1 = androidx.biometric.a0.a(f, 695731883, "row", 529642498, "hidden");
    collection1.put(3355, "1c7aef2a");
    collection1.put(122090044, "center");
    collection1.put(587430648, "center");
    collection1.put(881039699, "1");
    collection1.put(3575610, "view");
    collection1.putExpr(310371557, com.facebook.h.s);
    collection1.putExpr(292087426, com.facebook.i.q);

    collection.getChildren().add(collection1);

    IPropertyCollection collection2 = androidx.biometric.a0.a(f, -396426912, "1", -1502084711, "1");
    collection2.put(122090044, "center");
    collection2.put(3575610, "view");
    collection2.put(143541095, "1");
    collection2.put(679766083, "1");
    collection2.put(587430648, "center");
    collection2.put(3355, "0a06d86e");
    collection2.putExpr(605322756, com.facebook.l.s);

    // collection2 becomes a child of collection1, two levels below the root.
    collection1.getChildren().add(collection2);

    IPropertyCollection collection3 = androidx.biometric.a0.a(f, 587430648, "center", 122090044, "center");
    collection3.put(-1221029593, "13");
    collection3.put(3575610, "view");
    collection3.put(113126854, "13");
    // collection2 and collection3 are both passed to this helper along with a key and a string, so
    // where collection3 sits in the tree is decided by this call rather than by a
    // getChildren().add in this method.
    androidx.biometric.e0.g(collection3, 3355, "d9d0f3e3", collection2, collection3);

    IPropertyCollection collection4 = androidx.biometric.a0.a(f, 3575610, "image", -1802976921, "1");
    collection4.put(3355, "a7f99d17");
    collection4.put(-1454606755, "1");
    collection4.put(-62830230, "0");
    collection4.putExpr(111972721, com.facebook.k.r);

    // collection4 is attached under collection3, so it joins the tree only as far as collection3
    // itself is attached.
    collection3.getChildren().add(collection4);

    IPropertyCollection collection5 = androidx.biometric.a0.a(f, -1454606755, "1", 122090044, "center");
    collection5.put(3355, "f5b35367");
    collection5.put(679766083, "4");
    collection5.put(-396426912, "4");
    // Same pattern as the earlier helper call: collection1 and collection5 are passed together,
    // and this method has no separate getChildren().add for collection5.
    androidx.biometric.e0.g(collection5, 3575610, "view", collection1, collection5);

    IPropertyCollection collection6 = androidx.biometric.a0.a(f, -930515806, "ellipsis", 102977279, "1");
    collection6.put(3355, "70a7a8a3");
    collection6.put(3575610, "text");
    collection6.putExpr(598800822, com.facebook.internal.instrument.b.u);
    collection6.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.t.n);
    collection6.putExpr(94842723, com.google.android.datatransport.runtime.scheduling.persistence.l.s);
    collection6.putExpr(-1586082113, com.google.android.exoplayer2.i2.q);

    // collection6 goes under collection5 and is the last node created before the root is returned.
    collection5.getChildren().add(collection6);

    return collection;
  }

  private static Object groupBuyLabelDisplayExpr(com.alibaba.fastjson.a $_root_data) {
    // Returns "flex" when the helper, given 1, the renderComponents path and the pair "type" and
    // "GroupBuyLabel", yields true, and "none" otherwise, so the result is always one of these two
    // strings.
    if (androidx.appcompat.h.g(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"),
        "type", "GroupBuyLabel")) {
      return "flex";
    }
    return "none";
  }

  private static Object labelMaxWidthExpr(com.alibaba.fastjson.a $_root_data) {
    // Passes 1, the shared three-key path and the keys "labelStyle" and "maxWidth", and returns
    // the helper's result as-is; this method adds no fallback of its own.
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "labelStyle", "maxWidth");
  }

  private static Object textExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "text");
  }

  private static Object itemPrimaryColorExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "primaryColor");
  }

  private static Object fontSizeExpr(com.alibaba.fastjson.a $_root_data) {
    // Same call shape as textExpr, differing only in the last key, "fontSize".
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "fontSize");
  }

  private static Object labelFlexShrinkExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "labelStyle", "flexShrink");
  }

  private static Object heightExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "height");
  }

  private static Object labelMarginRightExpr(com.alibaba.fastjson.a $_root_data) {
    // Unlike its neighbours, this calls a different helper and passes three trailing keys, "data",
    // "labelStyle" and "marginRight", instead of two.
    return androidx.biometric.b0.d(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"),
        "data", "labelStyle", "marginRight");
  }

  private static Object hairlineWidthExpr(com.alibaba.fastjson.a $_root_data) {
    // Calls PeriodicEventHelper.readProperty with 1, the shared path and a single trailing key,
    // "hairlineWidth".
    return com.dalveren.addon.periodicevent.impl.PeriodicEventHelper.readProperty(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "hairlineWidth");
  }

  private static Object badgePrimaryColorExpr(com.alibaba.fastjson.a $_root_data) {
    // Passes exactly the same arguments as itemPrimaryColorExpr and subtitlePrimaryColorExpr to
    // the same helper, so these three entries differ only by name.
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "primaryColor");
  }

  private static Object subtitlePrimaryColorExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "primaryColor");
  }

  private static Object imageExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "image");
  }

  private static Object fontWeightExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c($_root_data, "item1", "itemLabelsProps", "renderComponents"), "data", "fontWeight");
  }

  public static Object groupBuyLabelDisplay(com.alibaba.fastjson.a $_data) {
    // Each public method forwards the data object unchanged to the private Expr method of the same
    // stem, which is where the value is computed.
    return groupBuyLabelDisplayExpr($_data);
  }

  public static Object itemPrimaryColor(com.alibaba.fastjson.a $_data) {
    return itemPrimaryColorExpr($_data);
  }

  public static Object text(com.alibaba.fastjson.a $_data) {
    return textExpr($_data);
  }

  public static Object height(com.alibaba.fastjson.a $_data) {
    return heightExpr($_data);
  }

  public static Object fontSize(com.alibaba.fastjson.a $_data) {
    return fontSizeExpr($_data);
  }

  public static Object fontWeight(com.alibaba.fastjson.a $_data) {
    return fontWeightExpr($_data);
  }

  public static Object labelMaxWidth(com.alibaba.fastjson.a $_data) {
    return labelMaxWidthExpr($_data);
  }

  public static Object image(com.alibaba.fastjson.a $_data) {
    return imageExpr($_data);
  }

  public static Object subtitlePrimaryColor(com.alibaba.fastjson.a $_data) {
    return subtitlePrimaryColorExpr($_data);
  }

  public static Object labelMarginRight(com.alibaba.fastjson.a $_data) {
    return labelMarginRightExpr($_data);
  }

  public static Object badgePrimaryColor(com.alibaba.fastjson.a $_data) {
    return badgePrimaryColorExpr($_data);
  }

  public static Object labelFlexShrink(com.alibaba.fastjson.a $_data) {
    return labelFlexShrinkExpr($_data);
  }

  public static Object hairlineWidth(com.alibaba.fastjson.a $_data) {
    return hairlineWidthExpr($_data);
  }
}
