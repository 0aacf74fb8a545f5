package androidx.appcompat.app;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;

/**
 * Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds):
 * {@code f} puts an expression on a collection and adds the child to the parent; {@code g(i, list, k1, k2)} is
 * the truth of list[i].k1.k2.
 */
public final class l {
    public static void f(IPropertyCollection collection, int key, AotExpression expression, IPropertyCollection parent, IPropertyCollection child) {
        collection.putExpr(key, expression);
        parent.getChildren().add(child);
    }

    public static boolean g(int index, Object list, String key1, String key2) {
        return ExpRT.isTrue(ExpRT.create(list).readIndex(index).read(key1).read(key2).value());
    }
}
