/*
 * Builds a parent and child property tree for an image flag on an item. The parent holds only a
 * visibility expression. The child is an image with two fixed values and three expressions:
 * height, width and source. Every helper passes identical arguments to the same path-reading call,
 * starting with the literal segment "undefined" followed by "imageProps", "itemFlags" and
 * "components", so all four values come from one input.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class ItemImageTemplate {
  /**
   * Display value for the image flag: "flex" when the type matches "ImageFlag", else "none".
   */
  private static Object visibilityOf(com.alibaba.fastjson.a android_data) {
    // The boolean result picks "flex" or "none". The leading 0 matches the one passed by the three
    // field helpers below.
    return androidx.appcompat.h.g(0,
        androidx.appcompat.f.a(android_data, "undefined", "imageProps", "itemFlags", "components"),
        "type", "ImageFlag") ? "flex" : "none";
  }

  private static Object heightOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.appcompat.f.a(android_data, "undefined", "imageProps", "itemFlags", "components"),
        "data", "height");
  }

  private static Object widthOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.appcompat.f.a(android_data, "undefined", "imageProps", "itemFlags", "components"),
        "data", "width");
  }

  private static Object sourceOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.appcompat.f.a(android_data, "undefined", "imageProps", "itemFlags", "components"),
        "data", "source");
  }

    public static Object getHeight(com.alibaba.fastjson.a data) {
        return heightOf(data);
    }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return widthOf(data);
    }

    public static Object getSource(com.alibaba.fastjson.a data) {
        return sourceOf(data);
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
        3575610, "dre-template", 3355, "eff4d76f");
    collection.putExpr(1671764162, ItemImageTemplate::getVisibility);
    // The child is seeded with "image" under 3575610, the key that holds "dre-template" on the
    // parent.
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        3575610, "image", 3355, "07dbf642");
    // These two fixed values are the same for every bound data. Only the three putExpr entries
    // below vary.
    collection2.put(2086035242, "5");
    collection2.put(1970025654, "4");
    collection2.putExpr(-1221029593, ItemImageTemplate::getHeight);
    collection2.putExpr(113126854, ItemImageTemplate::getWidth);
    collection2.putExpr(111972721, ItemImageTemplate::getSource);
    // Attaching the image node to the parent's children makes the parent the single root returned.
    collection.getChildren().add(collection2);
    return collection;
  }
}
