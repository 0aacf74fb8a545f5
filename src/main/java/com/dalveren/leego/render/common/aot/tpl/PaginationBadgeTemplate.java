/*
 * Builds a parent and child property tree for a pagination badge. The parent holds fixed
 * background and spacing values plus a visibility expression. The child is a text node with fixed
 * color and size values and a text expression. Both helpers read from
 * "itemBottomRightProps"/"itemsToRender" with a leading 1, while the broadcast icon template
 * passes 0 on that same path.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class PaginationBadgeTemplate {
  /**
   * Display value for the badge: "flex" when the type matches "PaginationBadge", else "none".
   */
  private static Object visibilityOf(com.alibaba.fastjson.a android_data) {
    // Both helpers here pass the same leading 1. If that argument is changed in one helper and not
    // the other, visibility and text would be derived from different inputs.
    return androidx.appcompat.h.g(1,
        androidx.biometric.c0.c(android_data, "data", "itemBottomRightProps", "itemsToRender"),
        "type", "PaginationBadge") ? "flex" : "none";
  }

  private static Object textOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c(android_data, "data", "itemBottomRightProps", "itemsToRender"),
        "data", "text");
  }

    public static Object getVisibility(com.alibaba.fastjson.a data) {
        return visibilityOf(data);
    }

    public static Object getText(com.alibaba.fastjson.a data) {
        return textOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        881039699, "10", -396426912, "7");
    collection.put(3355, "effe3ce5");
    collection.put(3575610, "dre-template");
    collection.put(605322756, "#0000007F");
    collection.put(679766083, "7");
    collection.put(-1502084711, "2");
    collection.put(143541095, "2");
    collection.putExpr(1671764162, PaginationBadgeTemplate::getVisibility);
    // The child is seeded with "#FFFFFF" and "10" and then marked as "text". Its only per-data
    // value is the text expression.
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        94842723, "#FFFFFF", -1586082113, "10");
    collection2.put(3575610, "text");
    collection2.put(3355, "01b2b36f");
    collection2.putExpr(111972721, PaginationBadgeTemplate::getText);
    // The text node is attached under the parent, and the parent is returned as the root.
    collection.getChildren().add(collection2);
    return collection;
  }
}
