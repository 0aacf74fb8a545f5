/*
 * Builds template "a19cfb84": a root whose only expression is a visibility flag, and one image
 * child whose source, height and width come from data. All four getters pass the path "data",
 * "itemIconProps", "icons" with leading argument 1 and differ only in the final field read under
 * "data", or in the "type" test used for visibility.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a19cfb84 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 3355, "a19cfb84", 3575610, "dre-template");
        propertyCollection.putExpr(1671764162, AOT_a19cfb84::getFreeShippingVisibility);
        {
            // The child is created with an entry under 114595 and its id "335544d4", and only
            // afterwards gets its "image" type through put.
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 114595, "@{''}", 3355, "335544d4");
            child.put(3575610, "image");
            child.putExpr(111972721, AOT_a19cfb84::getIcon);
            // Here the two size keys read separate fields: -1221029593 is fed from "height" and
            // 113126854 from "width".
            child.putExpr(-1221029593, AOT_a19cfb84::getHeight);
            child.putExpr(113126854, AOT_a19cfb84::getWidth);
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getHeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "height");
    }

    private static Object getWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "width");
    }

    private static Object getIcon(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "data", "icon");
    }

    private static Object getFreeShippingVisibility(com.alibaba.fastjson.a data) {
        // Returns "flex" only when the "type" test against "FreeShipping" yields true, and "none"
        // for any other type or outcome.
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(data, "data", "itemIconProps", "icons"), "type",
                "FreeShipping") ? "flex" : "none";
    }

}
