/*
 * Builds a fixed style tree for one template: a root with id 00ea3aeb and type dre-template,
 * holding one image child. Only the root's display and the image's value are lambdas over the
 * json, so they are computed only when called with data; every other entry is a constant string.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * TopProductFlag image overlay.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_00ea3aeb {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, 3355, "00ea3aeb", 3575610, "dre-template");
        // The lambda yields "flex" when h.g returns true for index 0, the f.a result and the
        // type/TopProductFlag pair, and yields "none" otherwise. This shows or hides the whole
        // template on that one test.
        property.putExpr(1671764162, json -> androidx.appcompat.h.g(0,
                androidx.appcompat.f.a(json, "undefined", "imageProps", "itemFlags", "components"), "type",
                "TopProductFlag") ? "flex" : "none"); // display

        IPropertyCollection icon = androidx.biometric.a0.a(factory, 3355, "33f90048", 941004998, "3");
        icon.put(3575610, "image"); // type
        icon.put(2086035242, "5");
        // Passes the same index 0 and f.a path as the display test, with "data" and "source"
        // added, so the image value and the visibility are keyed on the same arguments.
        icon.putExpr(111972721, json -> androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.f.a(json, "undefined", "imageProps", "itemFlags", "components"), "data",
                "source")); // value
        // Only the root is returned, so the icon must be added to its children first.
        property.getChildren().add(icon);
        return property;
    }
}
