/*
 * Builds a two-node property tree for template "3afca024". The root has fixed values such as
 * "absolute", "0" and "3", plus one computed value that is "flex" or "none". The root's only child
 * is an image whose four values are all computed. Every computed value first passes the data
 * object and the path "item1", "imageProps", "itemOverlay", "components" to f.a. That result then
 * goes with the number 1 to a second helper, which is h.g for the display choice and d.c with a
 * "data" key for the image values. The public get methods are what the lambdas call.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3afca024 {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root's fixed values are split between a0.a and the put calls; its only
        // data-dependent value is added last with putExpr.
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, -1383228885, "0", 3355, "3afca024");
        __node_0.put(108511772, "0");
        __node_0.put(115029, "0");
        __node_0.put(3317767, "3");
        __node_0.put(747804969, "absolute");
        __node_0.put(3575610, "dre-template");
        // The value under 1671764162 is always one of two strings, chosen by readOverlayDisplay.
        __node_0.putExpr(1671764162, (object) -> { Object v = getOverlayDisplay(object);  return v; });

        // Image child: width, max width, source and one more value all come from the overlay
        // components path, and none of them is fixed.
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 3355, "e8989689", 3575610, "image");
        __node_1.putExpr(113126854, (object) -> { Object v = getWidth(object);  return v; });
        __node_1.putExpr(-1662432227, (object) -> { Object v = getMaxWidth(object);  return v; });
        __node_1.putExpr(-1221029593, (object) -> { Object v = getItemWidth(object);  return v; });
        __node_1.putExpr(111972721, (object) -> { Object v = getSource(object);  return v; });
        __node_0.getChildren().add(__node_1);

        return __node_0;
    }

    private static Object readOverlayDisplay(com.alibaba.fastjson.a __ph) {
        // Returns "flex" only when h.g returns true for 1, the result of f.a, and the pair "type",
        // "ImageOverlay"; any false result gives "none".
        return androidx.appcompat.h.g(1, androidx.appcompat.f.a(__ph, "item1", "imageProps", "itemOverlay", "components"),
                "type", "ImageOverlay") ? "flex" : "none";
    }

    private static Object readWidth(com.alibaba.fastjson.a __ph) {
        // The components path goes through f.a again in every read method, so each expression does
        // its own lookup rather than sharing one.
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.f.a(__ph, "item1", "imageProps", "itemOverlay", "components"), "data", "width");
    }

    private static Object readMaxWidth(com.alibaba.fastjson.a __ph) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.f.a(__ph, "item1", "imageProps", "itemOverlay", "components"), "data", "maxWidth");
    }

    private static Object readItemWidth(com.alibaba.fastjson.a __ph) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.f.a(__ph, "item1", "imageProps", "itemOverlay", "components"), "data", "width");
    }

    private static Object readSource(com.alibaba.fastjson.a __ph) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.f.a(__ph, "item1", "imageProps", "itemOverlay", "components"), "data", "source");
    }

    /**
     * Forwards unchanged to the private read method; the getters below do the same.
     */
    public static Object getWidth(com.alibaba.fastjson.a __ph) {
        return readWidth(__ph);
    }

    public static Object getOverlayDisplay(com.alibaba.fastjson.a __ph) {
        return readOverlayDisplay(__ph);
    }

    public static Object getItemWidth(com.alibaba.fastjson.a __ph) {
        return readItemWidth(__ph);
    }

    public static Object getMaxWidth(com.alibaba.fastjson.a __ph) {
        return readMaxWidth(__ph);
    }

    public static Object getSource(com.alibaba.fastjson.a __ph) {
        return readSource(__ph);
    }
}
