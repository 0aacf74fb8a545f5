package androidx.profileinstaller;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.IPropertyCollection;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code f} puts an expression on a collection and adds the child to the parent. */
public final class o {
    public static void f(IPropertyCollection collection, int key, AotExpression expression, IPropertyCollection parent, IPropertyCollection child) {
        collection.putExpr(key, expression);
        parent.getChildren().add(child);
    }
}
