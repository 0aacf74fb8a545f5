/*
 * Builds the property tree for template bdb1e261: a row root with an image child, __p1, and a text
 * child, __p2. Every data-driven value is taken from a single props object nested under the data
 * key.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template bdb1e261; integer keys are hash codes of the attribute names.
 */
public final class AOT_bdb1e261 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, 3575610, "dre-template", -887955139, "8");
    __p.put(-1454606755, "1");
    __p.put(3355, "bdb1e261");
    __p.put(587430648, "center");
    __p.put(-1221029593, "12");
    __p.put(1970025654, "4");
    __p.put(695731883, "row");
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, 113126854, "8", 3355, "26bb11ac");
    __p1.put(-887955139, "2");
    __p1.put(-1221029593, "8");
    __p1.put(3575610, "image");
    // showShopIcon only picks between "flex" and "none" on key 1671764162. The shopIcon value is
    // stored separately, so the image keeps its source expression even when the flag is false.
    __p1.putExpr(111972721,
        (data) -> androidx.biometric.g0.a(data, "data", "shopeeFoodItemBottomSectionProps", "shopIcon"));
    com.google.firebase.datatransport.a.d(__p1, 1671764162,
        (data) -> androidx.browser.c.e(data, "data", "shopeeFoodItemBottomSectionProps", "showShopIcon")
            ? "flex" : "none",
        __p, __p1);
    IPropertyCollection __p2 = androidx.biometric.a0.a(factory, 941004998, "2", 3575610, "text");
    __p2.put(3355, "cbd863f0");
    // Line height, font size and colour each come from the nested locationTextStyle object, one
    // level below locationText. The text's styling therefore follows the data rather than fixed
    // strings.
    __p2.putExpr(-1221029593, (data) -> androidx.core.provider.d.c(data, "data",
        "shopeeFoodItemBottomSectionProps", "locationTextStyle", "lineHeight"));
    __p2.putExpr(111972721,
        (data) -> androidx.biometric.g0.a(data, "data", "shopeeFoodItemBottomSectionProps", "locationText"));
    __p2.putExpr(-1586082113, (data) -> androidx.core.provider.d.c(data, "data",
        "shopeeFoodItemBottomSectionProps", "locationTextStyle", "fontSize"));
    __p2.putExpr(94842723, (data) -> androidx.core.provider.d.c(data, "data",
        "shopeeFoodItemBottomSectionProps", "locationTextStyle", "color"));
    __p.getChildren().add(__p2);
    return __p;
  }
}
