/*
 * Builds a one-child tree for an overlay image and returns the root, which is tagged 4ffb9ec7 and
 * dre-template. Every dynamic value first pulls itemOverlayImages out of itemOverlayProps in the
 * data. It then passes that result, the number 3 and a field path to a second call. The root's
 * 1671764162 value is flex or none depending on a type check, while the image child takes its
 * source and two size keys from the same lookup result.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_4ffb9ec7 {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection aot = androidx.biometric.a0.a(factory, 3355, "4ffb9ec7", 941004998, "3");
        aot.put(3575610, "dre-template");
        aot.putExpr(-1662432227, data -> androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "maxWidth"));
        // The value is flex when the check of type against CustomOverlay returns true; otherwise
        // it is none, so a false result hides nothing else in this method.
        aot.putExpr(1671764162, data -> androidx.appcompat.h.g(3,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"),
                "type", "CustomOverlay") ? "flex" : "none");
        IPropertyCollection aot2 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "02d626b7");
        aot2.putExpr(111972721, data -> androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image"));
        aot2.putExpr(-1221029593, data -> androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width"));
        // Keys -1221029593 and 113126854 both read data.width, so the image receives the same
        // value under both keys.
        aot2.putExpr(113126854, data -> androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width"));
        aot.getChildren().add(aot2);

        return aot;
    }
}
