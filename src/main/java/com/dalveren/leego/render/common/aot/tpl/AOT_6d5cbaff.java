/*
 * Builds a fixed property tree for template 6d5cbaff from a factory. The root gets constant string
 * values and one value computed from the context by getItemProps, and then four child collections
 * are created. The JSON string stored on the root maps four $type values to ids, and each child
 * carries one of those ids under key 3355.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_6d5cbaff {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(
            IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, -62830230, "0", 3355, "6d5cbaff");
        root.put(-1802976921, "1");
        root.put(-1454606755, "0");
        root.put(-962590849, "horizontal");
        // The four quoted ids in this config (5721ab7f, d84f7d9c, 3d5bee4f, 3a93b7df) are the ids
        // given to the four children below, so keep both sides in step when renaming one.
        root.put(2107648436, "{\"path\":\"$type\",\"config\":{\"image\":\"'5721ab7f'\",\"text\":\"'d84f7d9c'\",\"image+text\":\"'3d5bee4f'\",\"separator\":\"'3a93b7df'\"}}");
        root.put(-1384080052, "true");
        root.put(-2125735257, "flex");
        root.put(-331317367, "4");
        root.put(3575610, "dre-template");
        root.putExpr(111972721, AOT_6d5cbaff::getItemProps);

        // Each child gets the same three pairs across its two helper calls: 3575610 to
        // dre-template, -2125735257 to custom, and 3355 to its id. Only the id differs, and which
        // pairs go to which call varies from child to child.
        IPropertyCollection imageItem = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                "dre-template");
        androidx.biometric.e0.g(imageItem, 3355, "5721ab7f", root, imageItem);

        IPropertyCollection textItem = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                "dre-template");
        androidx.biometric.e0.g(textItem, 3355, "d84f7d9c", root, textItem);

        IPropertyCollection imageTextItem = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355,
                "3d5bee4f");
        androidx.biometric.e0.g(imageTextItem, -2125735257, "custom", root, imageTextItem);

        IPropertyCollection separatorItem = androidx.biometric.a0.a(factory, 3355, "3a93b7df", -2125735257,
                "custom");
        androidx.biometric.e0.g(separatorItem, 3575610, "dre-template", root, separatorItem);

        return root;
    }

    private static Object readItemProps(com.alibaba.fastjson.a context) {
        // Hands the context and three fixed names to a helper and returns its result, with no
        // checks of its own.
        return androidx.biometric.g0.a(context, "undefined",
                "itemDynamicRatingSoldCountProps",
                "components");
    }

    public static Object getItemProps(com.alibaba.fastjson.a context) {
        return readItemProps(context);
    }
}
