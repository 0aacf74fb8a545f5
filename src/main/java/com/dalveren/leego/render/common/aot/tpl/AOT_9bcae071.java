/*
 * Builds the property tree for template "9bcae071": a root collection with two data-driven
 * expressions and one image child with three more. getProperty only registers method references,
 * and each getter runs later, when the holder of the collection calls the expression with its data
 * argument. Every getter passes the key path "data", "itemOverlayProps", "itemOverlayImages" and
 * the leading argument 1, then reads one field under "data", so all five resolve against the same
 * source element. Visibility is reduced to one of two strings rather than passed through raw.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_9bcae071 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 941004998, "3", 3575610, "dre-template");
        // The template id under key 3355 repeats the class name's suffix, and the child gets its
        // own id "ff1a121c" under the same key.
        propertyCollection.put(3355, "9bcae071");
        propertyCollection.putExpr(-1662432227, AOT_9bcae071::getMaxWidth);
        propertyCollection.putExpr(1671764162, AOT_9bcae071::getOverlayVisibility);
        {
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 3355, "ff1a121c", 3575610, "image");
            child.putExpr(111972721, AOT_9bcae071::getImage);
            child.putExpr(113126854, AOT_9bcae071::getWidth);
            // getFallbackWidth reads the same "width" field as getWidth, so keys 113126854 and
            // -1221029593 are fed equal values.
            child.putExpr(-1221029593, AOT_9bcae071::getFallbackWidth);
            // The child is appended to the root's children only after all of its expressions are
            // registered.
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object getFallbackWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object getImage(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image");
    }

    private static Object getOverlayVisibility(com.alibaba.fastjson.a data) {
        // Returns "flex" only when the boolean call testing the "type" field against
        // "CustomOverlay" yields true, and "none" in every other case.
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"),
                "type", "CustomOverlay") ? "flex" : "none";
    }

    private static Object getMaxWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "maxWidth");
    }

}
