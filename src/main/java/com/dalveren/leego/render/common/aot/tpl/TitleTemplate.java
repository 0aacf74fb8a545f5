/*
 * Builds a two-node tree: a root holding only string constants and one text child whose single
 * item-dependent entry is the title. The title is obtained by passing "data" and "title" to
 * com.google.firebase.datatransport.a.b. Apart from key 111972721 on the text child, nothing in
 * this tree varies with the item.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class TitleTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 679766083, "12", 974989221, "1");
        root.put(-396426912, "12");
        root.put(956705090, "#0000000D");
        root.put(3355, "45debd36");
        root.put(605322756, "#ffffff");
        root.put(-1221029593, "36");
        root.put(3575610, "dre-template");
        // The text node's style entries, such as "bold", "14" and the "1" values, are constants.
        // Changing them affects every item that uses this template.
        IPropertyCollection t = androidx.biometric.a0.a(factory, 598800822, "bold", 3355, "15da6b7c");
        t.put(-1454606755, "1");
        t.put(-1586082113, "14");
        t.put(-1802976921, "1");
        t.put(3575610, "text");
        t.put(-62830230, "0");
        // The title is the only item-driven value. The public getTitle only forwards to
        // getTitleValue.
        t.putExpr(111972721, TitleTemplate::getTitle);
        root.getChildren().add(t);
        return root;
    }

    private static Object getTitleValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "title");
    }

    public static Object getTitle(com.alibaba.fastjson.a item) {
        return getTitleValue(item);
    }
}
