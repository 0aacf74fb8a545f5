package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * ImageOverlay template: an absolutely positioned image sized from the overlay data.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_0a0faa30 {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, 3355, "0a0faa30", 108511772, "0");
        // The node is absolute and pinned to both top and bottom at 0, with a left offset of 3.
        property.put(747804969, "absolute"); // position
        // 115029 is "top".hashCode(): 116 * 961 + 111 * 31 + 112.
        property.put(115029, "0"); // top
        property.put(3575610, "dre-template"); // type
        property.put(3317767, "3"); // left
        property.put(-1383228885, "0"); // bottom
        property.putExpr(1671764162,
                json -> androidx.appcompat.view.menu.c.h(json, "overlay", "type", "ImageOverlay") ? "flex" : "none"); // display

        IPropertyCollection overlayImage = androidx.biometric.a0.a(factory, 3355, "70ec1abc", 3575610, "image");
        // Every image value here comes from overlay/data, so one data object sets the image's
        // limits, source and size.
        overlayImage.putExpr(-1662432227, json -> androidx.biometric.g0.a(json, "overlay", "data", "maxWidth")); // max-width
        overlayImage.putExpr(111972721, json -> androidx.biometric.g0.a(json, "overlay", "data", "source")); // value
        overlayImage.putExpr(-1221029593, json -> androidx.biometric.g0.a(json, "overlay", "data", "width")); // height
        overlayImage.putExpr(113126854, json -> androidx.biometric.g0.a(json, "overlay", "data", "width")); // width
        property.getChildren().add(overlayImage);
        return property;
    }
}
