/*
 * Builds a parent and child property tree for a custom image overlay. Five private helpers each
 * read a value from the same path prefix in the bound data, and five public getters wrap them one
 * to one. getProperty binds those getters as expressions: visibility and max width go on the
 * parent, and image, width and overlay width go on the child. getProperty never calls the getters
 * itself.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class CustomOverlayTemplate2 {
  /**
   * Display value for the overlay: "flex" when the type matches "CustomOverlay", else "none".
   */
  private static Object visibilityOf(com.alibaba.fastjson.a android_data) {
    // The boolean result picks "flex" or "none". Every helper in this class passes the same
    // leading 0 and the same three-segment prefix, so all of them read from one shared input.
    return androidx.appcompat.h.g(0,
        androidx.biometric.c0.c(android_data, "data", "itemOverlayProps", "itemOverlayImages"),
        "type", "CustomOverlay") ? "flex" : "none";
  }

  private static Object widthOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemOverlayProps", "itemOverlayImages"),
        "data", "width");
  }

  private static Object imageOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemOverlayProps", "itemOverlayImages"),
        "data", "image");
  }

  /**
   * This helper passes the same arguments as widthOf. As a result, getWidth and getOverlayWidth
   * produce the same value even though they are bound under different keys.
   */
  private static Object overlayWidthOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemOverlayProps", "itemOverlayImages"),
        "data", "width");
  }

  private static Object maxWidthOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemOverlayProps", "itemOverlayImages"),
        "data", "maxWidth");
  }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return widthOf(data);
    }

    public static Object getMaxWidth(com.alibaba.fastjson.a data) {
        return maxWidthOf(data);
    }

    public static Object getOverlayWidth(com.alibaba.fastjson.a data) {
        return overlayWidthOf(data);
    }

    public static Object getImage(com.alibaba.fastjson.a data) {
        return imageOf(data);
    }

    public static Object getVisibility(com.alibaba.fastjson.a data) {
        return visibilityOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        3575610, "dre-template", 3355, "fd789bed");
    collection.put(941004998, "3");
    // Max width is bound on the parent, while the width values are bound on the child. A change to
    // where a size applies therefore means moving the putExpr call between collections.
    collection.putExpr(-1662432227, CustomOverlayTemplate2::getMaxWidth);
    collection.putExpr(1671764162, CustomOverlayTemplate2::getVisibility);
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        3575610, "image", 3355, "0c91307a");
    // The child receives the one width reading under two keys, -1221029593 here and 113126854 two
    // lines below.
    collection2.putExpr(-1221029593, CustomOverlayTemplate2::getOverlayWidth);
    collection2.putExpr(111972721, CustomOverlayTemplate2::getImage);
    collection2.putExpr(113126854, CustomOverlayTemplate2::getWidth);
    // Attaching the image node to the parent's children makes the returned parent the single root
    // of the tree.
    collection.getChildren().add(collection2);
    return collection;
  }
}
