package androidx.biometric;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.IPropertyCollection;

/**
 * Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds):
 * {@code g} puts a value on a collection and {@code f} an expression, then both add the child to the parent.
 */
public final class e0 {
    public static void g(IPropertyCollection collection, int key, Object value, IPropertyCollection parent, IPropertyCollection child) {
        collection.put(key, value);
        parent.getChildren().add(child);
    }

    public static void f(IPropertyCollection collection, int key, AotExpression expression, IPropertyCollection parent, IPropertyCollection child) {
        collection.putExpr(key, expression);
        parent.getChildren().add(child);
    }
}
