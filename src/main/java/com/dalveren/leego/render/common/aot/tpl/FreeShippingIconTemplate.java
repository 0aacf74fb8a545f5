/*
 * Builds a parent and child property tree for a free-shipping icon. The parent carries only a
 * visibility expression. The child is an image whose height, source and width are expressions
 * bound to getters. Each getter wraps a helper, and every helper reads from the same
 * "itemIconProps"/"icons" path of the bound data. Visibility and image fields therefore always
 * derive from the same source, and the getters are not called during construction.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class FreeShippingIconTemplate {
  /**
   * Display value for the icon: "flex" when the type matches "FreeShipping", else "none".
   */
  private static Object visibilityOf(com.alibaba.fastjson.a android_data) {
    // The boolean result picks "flex" or "none". The same leading 0 and path are passed by
    // widthOf, heightOf and iconOf.
    return androidx.appcompat.h.g(0,
        androidx.biometric.c0.c(android_data, "data", "itemIconProps", "icons"),
        "type", "FreeShipping") ? "flex" : "none";
  }

  private static Object widthOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemIconProps", "icons"),
        "data", "width");
  }

  private static Object heightOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemIconProps", "icons"),
        "data", "height");
  }

  private static Object iconOf(com.alibaba.fastjson.a android_data) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(android_data, "data", "itemIconProps", "icons"),
        "data", "icon");
  }

    public static Object getVisibility(com.alibaba.fastjson.a data) {
        return visibilityOf(data);
    }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return widthOf(data);
    }

    public static Object getHeight(com.alibaba.fastjson.a data) {
        return heightOf(data);
    }

    public static Object getIcon(com.alibaba.fastjson.a data) {
        return iconOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    // The parent gets no fixed layout values beyond the two seed pairs. Its only per-data value is
    // the visibility expression.
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        3575610, "dre-template", 3355, "f55dac43");
    collection.putExpr(1671764162, FreeShippingIconTemplate::getVisibility);
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        114595, "@{''}", 3355, "21b3a19f");
    collection2.put(3575610, "image");
    // The height getter is bound under key -1221029593 and the width getter under 113126854.
    // Swapping them would exchange the image's dimensions.
    collection2.putExpr(-1221029593, FreeShippingIconTemplate::getHeight);
    collection2.putExpr(111972721, FreeShippingIconTemplate::getIcon);
    collection2.putExpr(113126854, FreeShippingIconTemplate::getWidth);
    // Attaching the image node makes the parent the single root returned.
    collection.getChildren().add(collection2);
    return collection;
  }
}
