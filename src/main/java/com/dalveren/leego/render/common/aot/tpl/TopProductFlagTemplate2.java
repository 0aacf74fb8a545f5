/*
 * Builds a parent whose entry under key 1671764162 is computed, with one "image" child whose entry
 * under key 111972721 is computed. Both getters read item0/imageProps/itemFlags/components, the
 * same path ItemFlagImageTemplate reads. They pass 1 instead of 2, and the visibility getter tests
 * for "TopProductFlag" instead of "ImageFlag".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class TopProductFlagTemplate2 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection67 = androidx.biometric.a0.a(propertyFactory, 3355, "6cec9909", 3575610, "dre-template");
    collection67.putExpr(1671764162, TopProductFlagTemplate2::getTopProductFlagVisibility);
    IPropertyCollection collection68 = androidx.biometric.a0.a(propertyFactory, 3355, "e86da6dc", 3575610, "image");
    collection68.put(2086035242, "5");
    collection68.put(941004998, "3");
    collection68.putExpr(111972721, TopProductFlagTemplate2::getTopProductFlagSource);
    collection67.getChildren().add(collection68);
    return collection67;
  }

  private static Object getTopProductFlagSource(com.alibaba.fastjson.a ctx) {
    // Uses the same leading 1 and path as the visibility getter, so both look at one place in ctx.
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"), "data", "source");
  }

  private static Object getTopProductFlagVisibility(com.alibaba.fastjson.a ctx) {
    // Gives "flex" only when the check matches "TopProductFlag", and "none" otherwise.
    return androidx.appcompat.h.g(1, androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"),
        "type", "TopProductFlag") ? "flex" : "none";
  }
}
