/*
 * Builds the tree for template "1c4e4ecd": a root with one image node that is given "absolute" and
 * "0" under keys 3317767 and 115029. Three image properties and one root property come from static
 * fields. Every reader first resolves data, itemOverlayProps, itemOverlayImages, passing 1 as the
 * leading argument of its second call. It then reads width, image, or the showLPGOverlay flag
 * under data from that result.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_1c4e4ecd {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root0 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "1c4e4ecd");
        // The root's only non-literal property comes from a static field.
        root0.putExpr(1671764162, com.facebook.l.p);

        IPropertyCollection image1 = androidx.biometric.a0.a(factory, 747804969, "absolute", 3317767, "0");
        image1.put(3575610, "image");
        image1.put(3355, "f7574100");
        image1.put(115029, "0");
        image1.putExpr(113126854, com.facebook.k.o);
        image1.putExpr(-1221029593, com.facebook.internal.instrument.b.r);
        image1.putExpr(111972721, com.facebook.g.s);
        root0.getChildren().add(image1);

        return root0;
    }

    /**
     * readWidth and readWidth2 pass identical arguments, so getWidth and getWidth2 return the same
     * value for the same input.
     */
    private static Object readWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    private static Object readImage(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "image");
    }

    /**
     * Turns the showLPGOverlay check into "flex" when it passes and "none" otherwise. It uses a
     * different check helper than AOT_1833cab8 uses for its flag.
     */
    private static Object readLpgOverlayDisplay(com.alibaba.fastjson.a data) {
        return androidx.appcompat.app.l.g(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "showLPGOverlay")
                ? "flex" : "none";
    }

    private static Object readWidth2(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width");
    }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return readWidth(data);
    }

    public static Object getImage(com.alibaba.fastjson.a data) {
        return readImage(data);
    }

    public static Object getLpgOverlayDisplay(com.alibaba.fastjson.a data) {
        return readLpgOverlayDisplay(data);
    }

    public static Object getWidth2(com.alibaba.fastjson.a data) {
        return readWidth2(data);
    }
}
