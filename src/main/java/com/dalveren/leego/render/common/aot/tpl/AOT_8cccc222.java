/*
 * Builds a template whose root holds one image node. Two getters call one helper with the scope,
 * data and a final key, marginRight or extraCommissionIcon. The third passes data, labelStyle,
 * maxWidth to another helper, and none of them passes an index argument. getProperty puts five
 * literal strings and two bound entries on the root, then adds an image node carrying contain and
 * one bound value.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_8cccc222 {

    private static Object resolveMarginRight(com.alibaba.fastjson.a scope) { return com.google.firebase.datatransport.a.b(scope, "data", "marginRight"); }
    private static Object resolveLabelMaxWidth(com.alibaba.fastjson.a scope) { return androidx.biometric.g0.a(scope, "data", "labelStyle", "maxWidth"); }
    private static Object resolveExtraCommissionIcon(com.alibaba.fastjson.a scope) { return com.google.firebase.datatransport.a.b(scope, "data", "extraCommissionIcon"); }

    public static Object getMarginRight(com.alibaba.fastjson.a scope) { return resolveMarginRight(scope); }
    public static Object getLabelMaxWidth(com.alibaba.fastjson.a scope) { return resolveLabelMaxWidth(scope); }
    public static Object getExtraCommissionIcon(com.alibaba.fastjson.a scope) { return resolveExtraCommissionIcon(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, 3575610, "dre-template", 3355, "8cccc222");
        n0.put(-1089145580, "flex-start");
        n0.put(-1221029593, "16");
        n0.put(605322756, "transparent");
        n0.put(-1454606755, "1");
        n0.put(122090044, "center");
        n0.putExpr(-887955139, d1.e);
        n0.putExpr(-1662432227, f1.e);
        // The image node's second pair, key 3357091 with contain, is given to the factory helper
        // rather than set through put.
        IPropertyCollection n1 = androidx.biometric.a0.a(f, 3575610, "image", 3357091, "contain");
        n1.put(-1089145580, "center");
        n1.put(3355, "a954ddca");
        n1.putExpr(111972721, o0.g);
        n0.getChildren().add(n1);
        return n0;
    }
}
