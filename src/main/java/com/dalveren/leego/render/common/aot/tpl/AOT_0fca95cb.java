/*
 * Builds a dre-template root with one image child. The root's display and max-width, and the
 * image's width, height and value, are all lambdas that pass the same index 2 and c0.c path. Only
 * the ids, the type strings and key 941004998 are constant.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * CustomOverlay image of an item.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_0fca95cb {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, 941004998, "3", 3575610, "dre-template");
        property.put(3355, "0fca95cb"); // id
        // Gives "flex" when h.g returns true for the c0.c result and the type/CustomOverlay pair,
        // and "none" otherwise.
        property.putExpr(1671764162, json -> androidx.appcompat.h.g(2,
                androidx.biometric.c0.c(json, "data", "itemOverlayProps", "itemOverlayImages"),
                "type", "CustomOverlay") ? "flex" : "none"); // display
        // The max-width goes on the root, not on the image. It is taken from the maxWidth key
        // under data.
        property.putExpr(-1662432227, json -> androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(json, "data", "itemOverlayProps", "itemOverlayImages"), "data",
                "maxWidth")); // max-width

        IPropertyCollection customOverlayImage = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "9c59a7db");
        customOverlayImage.putExpr(113126854, json -> androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(json, "data", "itemOverlayProps", "itemOverlayImages"), "data",
                "width")); // width
        // Height uses the width key, with exactly the same arguments as the width line above. For
        // example, if d.c yields "40", both width and height become "40".
        customOverlayImage.putExpr(-1221029593, json -> androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(json, "data", "itemOverlayProps", "itemOverlayImages"), "data",
                "width")); // height
        // The image value uses the "image" key, where the TopProductFlag template uses "source".
        customOverlayImage.putExpr(111972721, json -> androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(json, "data", "itemOverlayProps", "itemOverlayImages"), "data",
                "image")); // value
        // The image must be added to the root's children before the root is returned, since
        // nothing else holds it.
        property.getChildren().add(customOverlayImage);
        return property;
    }
}
