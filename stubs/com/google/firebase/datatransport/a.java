package com.google.firebase.datatransport;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;

/**
 * Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds):
 * {@code b(data, k1, k2)} reads data.k1.k2; {@code d} puts an expression on a collection and adds the child to the parent.
 */
public final class a {
    public static Object b(Object data, String key1, String key2) {
        return ExpRT.create(data).read(key1).read(key2).value();
    }

    public static void d(IPropertyCollection collection, int key, AotExpression expression, IPropertyCollection parent, IPropertyCollection child) {
        collection.putExpr(key, expression);
        parent.getChildren().add(child);
    }
}
