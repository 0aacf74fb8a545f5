/*
 * Builds a root and one nested "custom" node whose key 111972721 is bound to getData. getDataValue
 * returns the very object it is given, so the nested node receives the whole item rather than one
 * field of it.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class CustomWrapperTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "44afbfea", 3575610, "dre-template");
        root.put(122090044, "center");
        // The child's id "42295f9a" is added by put after creation, in place of the id argument
        // the root receives.
        IPropertyCollection child = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257, "custom");
        child.put(3355, "42295f9a");
        child.putExpr(111972721, CustomWrapperTemplate::getData);
        root.getChildren().add(child);
        return root;
    }

    public static Object getData(com.alibaba.fastjson.a item) {
        return getDataValue(item);
    }

    private static Object getDataValue(com.alibaba.fastjson.a item) {
        return item;
    }
}
