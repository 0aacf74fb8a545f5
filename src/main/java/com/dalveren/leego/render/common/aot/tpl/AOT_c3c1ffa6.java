/*
 * Builds a root, one view inside it, and under that view two "dre-template" nodes marked "custom".
 * The root's visibility and bottom border come from getters that read data.relatedSearchRows. Both
 * inner templates get the whole input object through getRawData and getRawData2. The public
 * getters forward to private *Value helpers.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_c3c1ffa6 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection obj = androidx.biometric.a0.a(factory, -1802976921, "1", 3575610, "dre-template");
        obj.put(-62830230, "0");
        obj.put(695731883, "row");
        obj.put(-1454606755, "1");
        obj.put(956705090, "#00000017");
        obj.put(3355, "c3c1ffa6");
        obj.putExpr(1671764162, AOT_c3c1ffa6::hasRelatedSearchRows);
        obj.putExpr(974989221, AOT_c3c1ffa6::getBorderBottomWidth);
        // obj1 has only constants, including "100%" under -1221029593. It is attached to the root
        // through e0.g, which also sets its 3355 string.
        IPropertyCollection obj1 = androidx.biometric.a0.a(factory, -62830230, "0", 3575610, "view");
        obj1.put(695731883, "row");
        obj1.put(-1802976921, "1");
        obj1.put(-1454606755, "1");
        obj1.put(-1221029593, "100%");
        // Sets the id on obj1 and adds it to obj's children.
        androidx.biometric.e0.g(obj1, 3355, "fe39918d", obj, obj1);
        // The two inner templates differ only in their 3355 strings and getter names. Both receive
        // the same object as their 111972721 value.
        IPropertyCollection obj2 = androidx.biometric.a0.a(factory, 3355, "95eeaa04", 3575610, "dre-template");
        obj2.put(-2125735257, "custom");
        obj2.putExpr(111972721, AOT_c3c1ffa6::getRawData);
        obj1.getChildren().add(obj2);
        IPropertyCollection obj3 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                "dre-template");
        obj3.put(3355, "59e08ae4");
        obj3.putExpr(111972721, AOT_c3c1ffa6::getRawData2);
        obj1.getChildren().add(obj3);
        return obj;
    }

    // Display depends on how the size of data.relatedSearchRows compares with 3.
    private static Object hasRelatedSearchRowsValue(com.alibaba.fastjson.a data) {
        // The row list read by a.b becomes the single argument of a "size" call on an ExpRT
        // created from data. value() hands the result to b.f along with 3, and the boolean is
        // mapped to "flex" or "none".
        return androidx.browser.b.f(3,
                ExpRT.create(data)
                .call("size", new Object[]{com.google.firebase.datatransport.a.b(data, "data", "relatedSearchRows")})
                .value()) ? "flex" : "none";
    }

    /**
     * This goes through t.b on "data", "relatedSearchRows" and then passes the literal 2 to d.c
     * with "data", "borderBottomWidth". The literal 2 is not tied to the 3 in the visibility
     * check.
     */
    private static Object borderBottomWidthValue(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows"), "data", "borderBottomWidth");
    }

    public static Object getRawData(com.alibaba.fastjson.a data) {
        return rawDataValue(data);
    }

    public static Object getRawData2(com.alibaba.fastjson.a data) {
        return rawData2Value(data);
    }

    public static Object hasRelatedSearchRows(com.alibaba.fastjson.a data) {
        return hasRelatedSearchRowsValue(data);
    }

    public static Object getBorderBottomWidth(com.alibaba.fastjson.a data) {
        return borderBottomWidthValue(data);
    }

    /**
     * The argument itself is returned, not a sub-path, so the custom template's value carries
     * every field of the data passed to the getter.
     */
    private static Object rawDataValue(com.alibaba.fastjson.a data) {
        return data;
    }

    private static Object rawData2Value(com.alibaba.fastjson.a data) {
        return data;
    }
}
