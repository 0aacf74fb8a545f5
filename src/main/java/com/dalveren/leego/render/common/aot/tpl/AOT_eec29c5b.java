/*
 * Builds a template root that holds one image. The image's width, height and source are read from
 * the value under data, itemFlagsProps and flags, and each of those calls passes 1 as its first
 * argument. The root's value under 1671764162 is "flex" or "none", depending on a call given 2 and
 * ExpRT's "size" result for that same flags value.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_eec29c5b {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 1970025654, "4");
    root.put(3355, "eec29c5b");
    root.put(587430648, "flex-start");
    // The root's check passes 2 with the flags count, while the image expressions below pass 1.
    // The two constants are separate, and changing one does not change the other.
    root.putExpr(1671764162, thiz -> androidx.browser.b.f(2,
        ExpRT.create(thiz)
            .call("size", new Object[]{androidx.biometric.g0.a(thiz, "data", "itemFlagsProps", "flags")}).value())
        ? "flex" : "none");
    IPropertyCollection flagImage = androidx.biometric.a0.a(factory, 3355, "3e69b333", 3575610, "image");
    // All three image expressions share the constant 1 and the same key path. They differ only in
    // the field read: width, height or image.
    flagImage.putExpr(113126854, thiz -> androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c(thiz, "data", "itemFlagsProps", "flags"), "data", "width"));
    flagImage.putExpr(-1221029593, thiz -> androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c(thiz, "data", "itemFlagsProps", "flags"), "data", "height"));
    flagImage.putExpr(111972721, thiz -> androidx.constraintlayout.core.motion.utils.d.c(1,
        androidx.biometric.c0.c(thiz, "data", "itemFlagsProps", "flags"), "data", "image"));
    root.getChildren().add(flagImage);
    return root;
  }
}
