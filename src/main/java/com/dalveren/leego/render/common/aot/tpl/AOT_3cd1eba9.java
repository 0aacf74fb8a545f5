/*
 * Builds the root "3cd1eba9" with one child that carries the values "dre-template" and "custom".
 * That child's value under 111972721 is the data object itself rather than a field taken from it.
 * passThrough forwards to returnParams, which returns its argument without reading anything.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3cd1eba9 {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "3cd1eba9");

        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 3355, "8cccc222", -2125735257, "custom");
        __node_1.put(3575610, "dre-template");
        // This expression picks no field from the data object; the whole argument passes through
        // unchanged.
        __node_1.putExpr(111972721, (object) -> { Object v = passThrough(object);  return v; });
        __node_0.getChildren().add(__node_1);

        return __node_0;
    }

    /**
     * Returns the same reference it receives, so a null argument yields null.
     */
    public static Object passThrough(com.alibaba.fastjson.a __ph) {
        return returnParams(__ph);
    }

    // Hands the whole data object to the nested template.
    private static Object returnParams(com.alibaba.fastjson.a __ph) {
        return __ph;
    }
}
