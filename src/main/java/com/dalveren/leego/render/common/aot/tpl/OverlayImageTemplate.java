/*
 * Builds a parent with "absolute" under key 747804969 and a computed entry under key 1671764162,
 * plus one "image" child. All four of the child's entries, under keys 111972721, 113126854,
 * -1221029593 and -1662432227, are computed. Every getter reads from
 * item0/imageProps/itemOverlay/components with the leading argument 2. The visibility getter tests
 * "type" against "ImageOverlay", and the others read fields under "data".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class OverlayImageTemplate {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection80 = androidx.biometric.a0.a(propertyFactory, 3355, "61aaa4d0", 3317767, "3");
    collection80.put(115029, "0");
    collection80.put(-1383228885, "0");
    collection80.put(747804969, "absolute");
    collection80.put(3575610, "dre-template");
    collection80.put(108511772, "0");
    collection80.putExpr(1671764162, OverlayImageTemplate::getOverlayVisibility);
    IPropertyCollection collection81 = androidx.biometric.a0.a(propertyFactory, 3575610, "image", 3355, "c0bc4776");
    collection81.putExpr(111972721, OverlayImageTemplate::getOverlaySource);
    collection81.putExpr(113126854, OverlayImageTemplate::getOverlayWidth);
    // getOverlayFrameWidth and getOverlayWidth both read data/width, so keys -1221029593 and
    // 113126854 receive the same value; for example, a data/width of 40 sets both to 40. Key
    // -1662432227 is the only size entry fed from a different field, data/maxWidth.
    collection81.putExpr(-1221029593, OverlayImageTemplate::getOverlayFrameWidth);
    collection81.putExpr(-1662432227, OverlayImageTemplate::getOverlayMaxWidth);
    collection80.getChildren().add(collection81);
    return collection80;
  }

  private static Object getOverlayVisibility(com.alibaba.fastjson.a ctx) {
    // Returns "flex" only when the check of "type" against "ImageOverlay" is true, and "none"
    // otherwise.
    return androidx.appcompat.h.g(2, androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemOverlay", "components"),
        "type", "ImageOverlay") ? "flex" : "none";
  }

  // Height is taken from the overlay's width.
  private static Object getOverlayFrameWidth(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemOverlay", "components"), "data", "width");
  }

  private static Object getOverlayMaxWidth(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemOverlay", "components"), "data", "maxWidth");
  }

  private static Object getOverlaySource(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemOverlay", "components"), "data", "source");
  }

  private static Object getOverlayWidth(com.alibaba.fastjson.a ctx) {
    return androidx.constraintlayout.core.motion.utils.d.c(2,
        androidx.appcompat.f.a(ctx, "item0", "imageProps", "itemOverlay", "components"), "data", "width");
  }
}
