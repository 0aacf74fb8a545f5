/*
 * Builds a parent whose entry under key 1671764162 is computed, with one "image" child. That child
 * has two literal entries and three computed ones, under keys 113126854, 111972721 and
 * -1221029593. All four getters pass the same path item0/imageProps/itemFlags/components with the
 * same leading argument 2, so the visibility test and the three data reads look at one place in
 * ctx.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ItemFlagImageTemplate {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection39 = androidx.biometric.a0.a(propertyFactory, 3355, "5288fdb9", 3575610, "dre-template");
    collection39.putExpr(1671764162, ItemFlagImageTemplate::getImageFlagVisibility);
    IPropertyCollection collection40 = androidx.biometric.a0.a(propertyFactory, 2086035242, "5", 1970025654, "4");
    collection40.put(3575610, "image");
    collection40.put(3355, "8903f3a0");
    collection40.putExpr(113126854, ItemFlagImageTemplate::getImageWidth);
    collection40.putExpr(111972721, ItemFlagImageTemplate::getImageSource);
    collection40.putExpr(-1221029593, ItemFlagImageTemplate::getImageHeight);
    collection39.getChildren().add(collection40);
    return collection39;
  }

  private static Object getImageFlagVisibility(com.alibaba.fastjson.a ctx) {
    // Only a true check of "type" against "ImageFlag" gives "flex"; any other result gives "none".
    return androidx.appcompat.h.g(2, androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"),
        "type", "ImageFlag") ? "flex" : "none";
  }

  private static Object getImageHeight(com.alibaba.fastjson.a ctx) {
    // The path and the leading 2 are repeated in all four getters; keeping them equal keeps the
    // three data reads on the same entry that the visibility check tests.
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"), "data", "height");
  }

  private static Object getImageWidth(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"), "data", "width");
  }

  private static Object getImageSource(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemFlags", "components"), "data", "source");
  }
}
