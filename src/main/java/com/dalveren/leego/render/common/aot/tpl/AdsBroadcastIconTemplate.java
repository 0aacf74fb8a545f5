/*
 * Builds a two-level property tree for a broadcast icon. getProperty fills a parent collection
 * with fixed values and one expression, then attaches one child collection that holds fixed image
 * values and a second expression. Each expression is a method reference to a public getter, and
 * each getter forwards to a private helper that reads from the bound data. No getter is called
 * while the tree is built, so the tree stores how to read the values rather than the values
 * themselves.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class AdsBroadcastIconTemplate {
  /**
   * Display value for the icon: "flex" when the type matches "AdsBadgeBroadcastIcon", else "none".
   */
  private static Object visibilityOf(com.alibaba.fastjson.a android_data) {
    // The call's result is used as a boolean to pick between the two display strings. It gets the
    // same leading 0 and the same path as iconOf, so visibility and icon are derived from the same
    // input.
    return androidx.appcompat.h.g(0,
        androidx.biometric.c0.c(android_data, "data", "itemBottomRightProps", "itemsToRender"),
        "type", "AdsBadgeBroadcastIcon") ? "flex" : "none";
  }

  private static Object iconOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemBottomRightProps", "itemsToRender"),
        "data", "icBroadcast");
  }

    public static Object getIcon(com.alibaba.fastjson.a data) {
        return iconOf(data);
    }

    public static Object getVisibility(com.alibaba.fastjson.a data) {
        return visibilityOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    // The factory helper is seeded with the first two key/value pairs. Key 3575610 later receives
    // "dre-template" on this parent and "image" on the child.
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        -1221029593, "12", 881039699, "2");
    collection.put(605322756, "#00000042");
    collection.put(3355, "fff40333");
    collection.put(-396426912, "4");
    collection.put(3575610, "dre-template");
    collection.put(113126854, "12");
    collection.put(679766083, "4");
    // Visibility is stored with putExpr rather than put, so it can differ per bound data while
    // every fixed value above stays the same for all data.
    collection.putExpr(1671764162, AdsBroadcastIconTemplate::getVisibility);
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        -1383228885, "2", 1970025654, "1");
    collection2.put(108511772, "1.5");
    collection2.put(3575610, "image");
    collection2.put(747804969, "absolute");
    collection2.put(-1221029593, "8");
    collection2.put(310371557, "1");
    collection2.put(3355, "b9997744");
    collection2.put(113126854, "8.84");
    collection2.putExpr(111972721, AdsBroadcastIconTemplate::getIcon);
    // After this line the parent is the only root handed back, and the image node can be reached
    // only through its getChildren().
    collection.getChildren().add(collection2);
    return collection;
  }
}
