/*
 * Builds a parent with one "text" child whose entries under keys 94842723, 598800822 and
 * -1586082113 are literals and whose entry under key 111972721 is computed.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class PercentageOffTemplate2 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection86 = androidx.biometric.a0.a(propertyFactory, 3355, "684fbb32", 3575610, "dre-template");
    IPropertyCollection collection87 = androidx.biometric.a0.a(propertyFactory, 94842723, "#FFFFFF", 598800822, "700");
    collection87.put(3575610, "text");
    collection87.put(3355, "f4b172b6");
    collection87.put(-1586082113, "11");
    collection87.putExpr(111972721, PercentageOffTemplate2::getPercentageOffText);
    collection86.getChildren().add(collection87);
    return collection86;
  }

  private static Object getPercentageOffText(com.alibaba.fastjson.a ctx) {
    // Unlike the image templates, the lookup is rooted at data/itemBadgesProps/rightBadges through
    // c0.c and passes 1 rather than 2 to d.c, before it reads data/percentageOffText.
    return androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c(ctx, "data", "itemBadgesProps", "rightBadges"), "data", "percentageOffText");
  }
}
