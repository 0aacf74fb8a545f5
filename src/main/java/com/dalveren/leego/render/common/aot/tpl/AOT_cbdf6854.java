/*
 * Builds a root collection with one child and exposes a reader for the top-level "items" field of
 * a fastjson input, with no "data" prefix.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_cbdf6854 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, -2125735257, "scroll", -1221029593, "100%");
        root.put(3575610,"dre-template");
        root.put(-331317367,"1");
        root.put(3355,"cbdf6854");

        root.putExpr(111972721, e1.M);

        IPropertyCollection v_0 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "03af291a");
        // The child is not added through getChildren(); it goes with root, one more numeric key
        // and the string "custom" to a helper call, after which root is returned.
        androidx.biometric.e0.g(v_0, -2125735257, "custom", root, v_0);
        return root;
    }

    private static Object readItems(com.alibaba.fastjson.a data) {
        return androidx.appcompat.view.menu.e.e(data, "items");
    }


    public static Object getItems(com.alibaba.fastjson.a data) {
        return readItems(data);
    }
}
