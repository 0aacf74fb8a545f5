/*
 * Builds a parent with "row" under key 695731883 and four "view" children, added in the order hide
 * price, single price, price range, discount, each holding one "custom" child. Each view's entry
 * under key 1671764162 is "flex" or "none", set by a flag under item1/itemPriceProps. Each custom
 * child's entry under key 111972721 is the whole ctx. The four flags are tested separately, so
 * nothing in this code stops more than one view from showing at once.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class PriceBlockTemplate {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection121 = androidx.biometric.a0.a(propertyFactory, 3355, "5aef5892", 122090044, "flex-start");
    collection121.put(695731883, "row");
    collection121.put(587430648, "center");
    collection121.put(3575610, "dre-template");
    IPropertyCollection collection122 = androidx.biometric.a0.a(propertyFactory, 3355, "84876a41", 3575610, "view");
    collection122.putExpr(1671764162, PriceBlockTemplate::getHidePriceVisibility);
    // Each view is added to collection121 right after its own computed entry is set; its custom
    // child is then added to that view, not to collection121.
    collection121.getChildren().add(collection122);
    IPropertyCollection collection123 = androidx.biometric.a0.a(propertyFactory, -2125735257, "custom", 3355, "5c8ef0e3");
    collection123.put(3575610, "dre-template");
    collection123.putExpr(111972721, PriceBlockTemplate::getHidePriceContext);
    collection122.getChildren().add(collection123);
    IPropertyCollection collection124 = androidx.biometric.a0.a(propertyFactory, 3575610, "view", 3355, "a8c1fcbd");
    collection124.putExpr(1671764162, PriceBlockTemplate::getSinglePriceVisibility);
    collection121.getChildren().add(collection124);
    IPropertyCollection collection125 = androidx.biometric.a0.a(propertyFactory, 3575610, "dre-template", 3355, "dad77474");
    collection125.put(-2125735257, "custom");
    collection125.putExpr(111972721, PriceBlockTemplate::getSinglePriceContext);
    collection124.getChildren().add(collection125);
    IPropertyCollection collection126 = androidx.biometric.a0.a(propertyFactory, 3355, "1e568d0c", 3575610, "view");
    collection126.putExpr(1671764162, PriceBlockTemplate::getPriceRangeVisibility);
    collection121.getChildren().add(collection126);
    IPropertyCollection collection127 = androidx.biometric.a0.a(propertyFactory, -2125735257, "custom", 3575610,
        "dre-template");
    collection127.put(3355, "868547cb");
    collection127.putExpr(111972721, PriceBlockTemplate::getRangeContext);
    collection126.getChildren().add(collection127);
    IPropertyCollection collection128 = androidx.biometric.a0.a(propertyFactory, 3575610, "view", 3355, "23099e1a");
    collection128.putExpr(1671764162, PriceBlockTemplate::getDiscountVisibility);
    collection121.getChildren().add(collection128);
    IPropertyCollection collection129 = androidx.biometric.a0.a(propertyFactory, 3575610, "dre-template", -2125735257,
        "custom");
    collection129.put(3355, "82e6588b");
    collection129.putExpr(111972721, PriceBlockTemplate::getDiscountContext);
    collection128.getChildren().add(collection129);
    return collection121;
  }

  private static Object getHidePriceVisibility(com.alibaba.fastjson.a ctx) {
    // Yields "flex" when the shouldHidePrice check is true. If showSinglePrice is also true, both
    // this view and the single-price view get "flex".
    return androidx.browser.c.e(ctx, "item1", "itemPriceProps", "shouldHidePrice") ? "flex" : "none";
  }

  private static Object getHidePriceContext(com.alibaba.fastjson.a ctx) {
    // Returns its argument unchanged, as the other three context getters do, so each custom child
    // receives the full ctx rather than a value read from a path.
    return ctx;
  }

  private static Object getSinglePriceVisibility(com.alibaba.fastjson.a ctx) {
    return androidx.browser.c.e(ctx, "item1", "itemPriceProps", "showSinglePrice") ? "flex" : "none";
  }

  private static Object getSinglePriceContext(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  private static Object getRangeContext(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  private static Object getPriceRangeVisibility(com.alibaba.fastjson.a ctx) {
    return androidx.browser.c.e(ctx, "item1", "itemPriceProps", "showPriceRange") ? "flex" : "none";
  }

  private static Object getDiscountContext(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  private static Object getDiscountVisibility(com.alibaba.fastjson.a ctx) {
    // Follows the same pattern as the other visibility getters, using showDiscount; a false result
    // gives "none".
    return androidx.browser.c.e(ctx, "item1", "itemPriceProps", "showDiscount") ? "flex" : "none";
  }
}
