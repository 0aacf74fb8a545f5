/*
 * Builds a two-node template. The root is marked "taglist", and its value under 111972721 is
 * computed from thiz with the keys data and facet. The child is marked "custom" and is handed with
 * root to a helper call instead of being added explicitly. The root also stores "8" under two
 * keys.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_eeb26654 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "eeb26654", -331317367, "8");
    root.put(-266008752, "8");
    root.put(3575610, "dre-template");
    root.put(-2125735257, "taglist");
    root.putExpr(111972721, thiz -> com.google.firebase.datatransport.a.b(thiz, "data", "facet"));
    IPropertyCollection customTemplate = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
        "dre-template");
    androidx.biometric.e0.g(customTemplate, 3355, "5753e08e", root, customTemplate);
    return root;
  }
}
