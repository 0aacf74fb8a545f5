/*
 * Builds template "a5dbecc1": a root with a visibility expression and one image child with fixed
 * offsets and three data-driven expressions. All four getters pass "data", "itemOverlayProps",
 * "itemOverlayImages" with leading argument 0. Visibility is decided by l.g on the
 * "showLPGOverlay" field, not by the "type" test the other overlay template in this package uses.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a5dbecc1 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 3575610, "dre-template", 3355, "a5dbecc1");
        propertyCollection.putExpr(1671764162, AOT_a5dbecc1::getOverlayVisibility);
        {
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 3355, "cbb54b16", 3575610, "image");
            // The child carries "absolute" under 747804969 and "0" under both 115029 and 3317767,
            // and these values stay fixed whatever the data holds.
            child.put(747804969, "absolute");
            child.put(115029, "0");
            child.put(3317767, "0");
            child.putExpr(111972721, AOT_a5dbecc1::getImage);
            child.putExpr(-1221029593, AOT_a5dbecc1::getWidth);
            // getWidth and getBoxWidth both read the "width" field, so keys -1221029593 and
            // 113126854 receive equal values. AOT_9bcae071 pairs its two width getters the same
            // way, but with the method names the other way round between the two keys.
            child.putExpr(113126854, AOT_a5dbecc1::getBoxWidth);
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object getOverlayVisibility(com.alibaba.fastjson.a data) {
        // Returns "flex" when l.g yields true for the "showLPGOverlay" field, and "none"
        // otherwise.
        return androidx.appcompat.app.l.g(0,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "showLPGOverlay")
                ? "flex" : "none";
    }

    private static Object getImage(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image");
    }

    private static Object getBoxWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

}
