/*
 * Builds a root collection from just two numeric keys and two strings and returns it with no
 * further entries or children.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_ccbece39 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "ccbece39");
        return root;
    }

}
