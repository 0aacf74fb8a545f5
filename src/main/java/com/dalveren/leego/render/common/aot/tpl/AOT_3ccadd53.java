/*
 * Builds the template "3ccadd53" as a root with the fixed values "4" and "flex-start" and a single
 * image child. The image's height, source and width are computed, each through a lambda, then a
 * public get method, then a private read method, then g0.a. Each read passes a three-string path
 * beginning "flag", "data".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3ccadd53 {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 1970025654, "4");
        __node_0.put(587430648, "flex-start");
        __node_0.put(3355, "3ccadd53");

        // All three image expressions share the path prefix "flag", "data", and only the final key
        // differs between them.
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "695a53af");
        __node_1.putExpr(-1221029593, (object) -> { Object v = getHeight(object);  return v; });
        __node_1.putExpr(111972721, (object) -> { Object v = getImage(object);  return v; });
        __node_1.putExpr(113126854, (object) -> { Object v = getWidth(object);  return v; });
        __node_0.getChildren().add(__node_1);

        return __node_0;
    }

    /**
     * g0.a receives the data object and three path strings, so these reads go one level deeper
     * than the "data" reads that use a.b.
     */
    private static Object readHeight(com.alibaba.fastjson.a __ph) {
        return androidx.biometric.g0.a(__ph, "flag", "data", "height");
    }

    private static Object readImage(com.alibaba.fastjson.a __ph) {
        return androidx.biometric.g0.a(__ph, "flag", "data", "image");
    }

    private static Object readWidth(com.alibaba.fastjson.a __ph) {
        return androidx.biometric.g0.a(__ph, "flag", "data", "width");
    }

    /**
     * Each public getter forwards to its private read method and adds nothing.
     */
    public static Object getImage(com.alibaba.fastjson.a __ph) {
        return readImage(__ph);
    }

    public static Object getWidth(com.alibaba.fastjson.a __ph) {
        return readWidth(__ph);
    }

    public static Object getHeight(com.alibaba.fastjson.a __ph) {
        return readHeight(__ph);
    }
}
