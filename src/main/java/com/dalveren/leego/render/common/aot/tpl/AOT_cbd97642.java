/*
 * Builds a template tree of a root and one image child, and exposes readers for overlay fields
 * taken from a fastjson input. The root holds literal strings such as "absolute" plus one
 * expression entry. Apart from the two pairs given to the helper, the image child carries only
 * expression entries. Each reader runs the same four-string path lookup ("item1", "imageProps",
 * "itemOverlay", "components") and passes index 4 and that result to a second helper; the public
 * get methods only delegate.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_cbd97642 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 108511772, "0", 3317767, "3");
        root.put(747804969,"absolute");
        root.put(3355,"cbd97642");
        root.put(115029,"0");
        root.put(-1383228885,"0");
        root.put(3575610,"dre-template");

        root.putExpr(1671764162, d1.M);

        // The child has no literal values beyond the two given to the helper; its other four keys
        // are filled only by putExpr.
        IPropertyCollection v_0 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "be362fe1");

        v_0.putExpr(-1662432227, f1.M);
        v_0.putExpr(-1221029593, z1.c);
        v_0.putExpr(111972721, w1.f);
        v_0.putExpr(113126854, h1.C);

        root.getChildren().add(v_0);
        return root;
    }

    private static Object readOverlayDisplay(com.alibaba.fastjson.a data) {
        // Returns "flex" when the helper, given index 4, the path result and the
        // "type"/"ImageOverlay" pair, yields true, otherwise "none".
        return androidx.appcompat.h.g(4, androidx.appcompat.f.a(data, "item1", "imageProps", "itemOverlay", "components"), "type", "ImageOverlay") ? "flex" : "none";
    }

    private static Object readOverlayMaxWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(4, androidx.appcompat.f.a(data, "item1", "imageProps", "itemOverlay", "components"), "data", "maxWidth");
    }

    /**
     * readOverlayWidth and readOverlayContentWidth make the identical call with "data" and
     * "width", so they return the same value for the same input.
     */
    private static Object readOverlayWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(4, androidx.appcompat.f.a(data, "item1", "imageProps", "itemOverlay", "components"), "data", "width");
    }

    private static Object readOverlaySource(com.alibaba.fastjson.a data) {
        // The overlay source uses the same index 4 and path as the size reads, only the last field
        // differs.
        return androidx.constraintlayout.core.motion.utils.d.c(4, androidx.appcompat.f.a(data, "item1", "imageProps", "itemOverlay", "components"), "data", "source");
    }

    private static Object readOverlayContentWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(4, androidx.appcompat.f.a(data, "item1", "imageProps", "itemOverlay", "components"), "data", "width");
    }


    public static Object getOverlayWidth(com.alibaba.fastjson.a data) {
        return readOverlayWidth(data);
    }

    public static Object getOverlayContentWidth(com.alibaba.fastjson.a data) {
        return readOverlayContentWidth(data);
    }

    public static Object getOverlayDisplay(com.alibaba.fastjson.a data) {
        return readOverlayDisplay(data);
    }

    public static Object getOverlaySource(com.alibaba.fastjson.a data) {
        return readOverlaySource(data);
    }

    public static Object getOverlayMaxWidth(com.alibaba.fastjson.a data) {
        return readOverlayMaxWidth(data);
    }
}
