/*
 * Builds the property tree for template 6fece5f6: a root holding fixed strings and a single image
 * child, whose value under key 111972721 comes from getCrossIconData reading the data and
 * crossIcon names from the context.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_6fece5f6 {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(
            IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "6fece5f6", 587430648, "center");
        // Stored with put as a literal string, so the @{...} text is kept exactly as written
        // rather than bound to a method like the putExpr values.
        root.put(114595, "@{'true'}");
        root.put(122090044, "start");
        root.put(115029, "0");
        root.put(3575610, "dre-template");
        root.put(108511772, "0");
        root.put(747804969, "absolute");
        root.put(113126854, "40");
        root.put(-1221029593, "30");

        IPropertyCollection image = androidx.biometric.a0.a(factory, 3355, "4f8d1cf9", 3575610, "image");
        image.put(113126854, "11.7");
        image.put(-1221029593, "11.7");
        image.putExpr(111972721, AOT_6fece5f6::getCrossIconData);
        root.getChildren().add(image);

        return root;
    }

    private static Object readCrossIconData(com.alibaba.fastjson.a context) {
        // Passes the context with the names data and crossIcon to a helper and returns whatever it
        // yields.
        return com.google.firebase.datatransport.a.b(context, "data", "crossIcon");
    }

    public static Object getCrossIconData(com.alibaba.fastjson.a context) {
        return readCrossIconData(context);
    }
}
