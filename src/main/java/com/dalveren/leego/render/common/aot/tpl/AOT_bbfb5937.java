/*
 * Builds the property tree for template bbfb5937: a root node with fixed layout strings and one
 * text child, __p1. Every data-driven value in both nodes is taken from under the "overlay" key of
 * the data object.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template bbfb5937; integer keys are hash codes of the attribute names.
 */
public final class AOT_bbfb5937 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, -1383228885, "0", 747804969, "absolute");
    __p.put(122090044, "center");
    __p.put(587430648, "center");
    __p.put(3575610, "dre-template");
    __p.put(3317767, "3");
    __p.put(-1221029593, "32");
    __p.put(605322756, "#D0011B85");
    __p.put(3355, "bbfb5937");
    // Key 1671764162 becomes "flex" only when the helper's check of overlay.type against
    // "ComingSoonOverlay" returns true; any other outcome, including other overlay types, yields
    // "none".
    __p.putExpr(1671764162,
        (data) -> androidx.appcompat.view.menu.c.h(data, "overlay", "type", "ComingSoonOverlay") ? "flex" : "none");
    __p.putExpr(113126854, (data) -> androidx.biometric.g0.a(data, "overlay", "data", "width"));
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#FFFFFF");
    __p1.put(3355, "06dba301");
    // Font weight and size come from the nested overlay.data.style path, one level below the
    // overlay.data.text value stored on key 111972721.
    __p1.putExpr(598800822,
        (data) -> androidx.core.provider.d.c(data, "overlay", "data", "style", "fontWeight"));
    __p1.putExpr(-1586082113,
        (data) -> androidx.core.provider.d.c(data, "overlay", "data", "style", "fontSize"));
    __p1.putExpr(111972721, (data) -> androidx.biometric.g0.a(data, "overlay", "data", "text"));
    __p.getChildren().add(__p1);
    return __p;
  }
}
