/*
 * Builds the property tree for template bddc8b61: a full-width root whose -2125735257 entry is
 * "grid", plus one custom sub-template node, __p1. The root's key 111972721 lambda passes the
 * data's "buttons" entry through a helper.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template bddc8b61; integer keys are hash codes of the attribute names.
 */
public final class AOT_bddc8b61 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, 605322756, "#ffffff", 974989221, "0.5");
    __p.put(-1354837162, "4");
    __p.put(956705090, "#00000016");
    __p.put(3355, "bddc8b61");
    __p.put(113126854, "100%");
    __p.put(3575610, "dre-template");
    __p.put(-2125735257, "grid");
    // Unlike the root's other keys, -1221029593 has no fixed string; it comes from the "style"
    // entry's height field, so each data object sets its own value.
    __p.putExpr(-1221029593, (data) -> com.google.firebase.datatransport.a.b(data, "style", "height"));
    __p.putExpr(111972721, (data) -> androidx.appcompat.view.menu.e.e(data, "buttons"));
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "cb3037d6");
    androidx.biometric.e0.g(__p1, 3575610, "dre-template", __p, __p1);
    return __p;
  }
}
