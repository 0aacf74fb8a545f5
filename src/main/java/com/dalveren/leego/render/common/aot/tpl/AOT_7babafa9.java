/*
 * Builds a two-node template. The single getter hands the scope to a resolver that passes the path
 * data, itemLabelsProps, labelRowsToRender to a helper. getProperty sets up a root n0 carrying
 * literal flex, vertical and left values and one bound entry, then creates n1, whose 3575610 entry
 * is again dre-template.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_7babafa9 {

    private static Object resolveLabelRowsToRender(com.alibaba.fastjson.a scope) { return androidx.biometric.g0.a(scope, "data", "itemLabelsProps", "labelRowsToRender"); }

    public static Object getLabelRowsToRender(com.alibaba.fastjson.a scope) { return resolveLabelRowsToRender(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, -2125735257, "flex", -962590849, "vertical");
        n0.put(3575610, "dre-template");
        n0.put(280523342, "left");
        n0.put(3355, "7babafa9");
        n0.putExpr(111972721, p.y);
        IPropertyCollection n1 = androidx.biometric.a0.a(f, 3355, "e1121485", 3575610, "dre-template");
        // n1 is passed to a helper together with n0 and the pair custom under key -2125735257,
        // rather than being added through getChildren().
        androidx.biometric.e0.g(n1, -2125735257, "custom", n0, n1);
        return n0;
    }
}
