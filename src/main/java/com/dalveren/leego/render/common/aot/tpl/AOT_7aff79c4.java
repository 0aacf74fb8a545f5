/*
 * Builds one render template in code. Thirteen public getters each hand the scope argument to a
 * private resolver. Every resolver passes the index 2 to a helper, together with the result of a
 * call on the scope with the path item0, itemLabelsProps, renderComponents, and with field keys
 * such as data and text. getProperty builds the template's tree of property collections through
 * the given factory: literal strings go in with put, bound values with putExpr, and nodes are
 * linked through getChildren(). The class keeps no state, so its methods can be called in any
 * order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.addon.periodicevent.impl.IndexedValueReader;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_7aff79c4 {

    /**
     * Unlike most data-field resolvers, this one uses a different helper and passes three keys:
     * data, labelStyle, marginRight. Changing this style path does not affect resolveLabelMaxWidth
     * or resolveLabelFlexShrink, which pass labelStyle without data.
     */
    private static Object resolveLabelMarginRight(com.alibaba.fastjson.a scope) { return androidx.biometric.b0.d(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "labelStyle", "marginRight"); }
    /**
     * The helper is given the key type and the literal GroupBuyLabel. Its boolean result maps to
     * the string flex when true and none otherwise, so callers receive one of those two strings
     * and never null.
     */
    private static Object resolveLabelDisplay(com.alibaba.fastjson.a scope) { return androidx.appcompat.h.g(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "type", "GroupBuyLabel") ? "flex" : "none"; }
    private static Object resolveText(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "text"); }
    private static Object resolveFontWeight(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "fontWeight"); }
    private static Object resolveFontSize(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "fontSize"); }
    /**
     * Passes labelStyle and flexShrink straight after the index and path, without the data key
     * that resolveText and the other data-field resolvers put first.
     */
    private static Object resolveLabelFlexShrink(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "labelStyle", "flexShrink"); }
    private static Object resolveHeight(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "height"); }
    private static Object resolveLabelMaxWidth(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "labelStyle", "maxWidth"); }
    /**
     * Goes through IndexedValueReader instead of the helper its neighbours use, and passes the
     * single key hairlineWidth with no data segment.
     */
    private static Object resolveHairlineWidth(com.alibaba.fastjson.a scope) { return IndexedValueReader.read(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "hairlineWidth"); }
    /**
     * resolvePrimaryColor, resolveAccentColor and resolveBrandColor pass identical arguments, down
     * to the key primaryColor, so all three getters yield values from the same field. Giving one
     * of them its own field means editing only that one line.
     */
    private static Object resolvePrimaryColor(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "primaryColor"); }
    private static Object resolveAccentColor(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "primaryColor"); }
    private static Object resolveBrandColor(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "primaryColor"); }
    private static Object resolveImage(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(scope, "item0", "itemLabelsProps", "renderComponents"), "data", "image"); }

    /**
     * Each public getter only forwards to the private resolver with the same suffix. The getters
     * are listed in a different order from the resolvers, which has no effect.
     */
    public static Object getImage(com.alibaba.fastjson.a scope) { return resolveImage(scope); }
    public static Object getLabelDisplay(com.alibaba.fastjson.a scope) { return resolveLabelDisplay(scope); }
    public static Object getLabelMarginRight(com.alibaba.fastjson.a scope) { return resolveLabelMarginRight(scope); }
    public static Object getPrimaryColor(com.alibaba.fastjson.a scope) { return resolvePrimaryColor(scope); }
    public static Object getText(com.alibaba.fastjson.a scope) { return resolveText(scope); }
    public static Object getLabelMaxWidth(com.alibaba.fastjson.a scope) { return resolveLabelMaxWidth(scope); }
    public static Object getFontSize(com.alibaba.fastjson.a scope) { return resolveFontSize(scope); }
    public static Object getLabelFlexShrink(com.alibaba.fastjson.a scope) { return resolveLabelFlexShrink(scope); }
    public static Object getAccentColor(com.alibaba.fastjson.a scope) { return resolveAccentColor(scope); }
    public static Object getBrandColor(com.alibaba.fastjson.a scope) { return resolveBrandColor(scope); }
    public static Object getHairlineWidth(com.alibaba.fastjson.a scope) { return resolveHairlineWidth(scope); }
    public static Object getHeight(com.alibaba.fastjson.a scope) { return resolveHeight(scope); }
    public static Object getFontWeight(com.alibaba.fastjson.a scope) { return resolveFontWeight(scope); }

    /**
     * Returns n0, the root, and builds the whole tree again on every call. Each node starts from a
     * factory helper call that receives two key/value pairs and is then filled with put and
     * putExpr.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(factory, 881039699, "1", 3575610, "dre-template");
        // Key 3355 gets an eight-hex-digit string on every node. On the root it equals the class
        // name's suffix, 7aff79c4.
        n0.put(3355, "7aff79c4");
        // putExpr attaches the static fields as bound entries, while put stores plain strings. The
        // root carries five bound entries and no other literal values.
        n0.putExpr(-887955139, i0.w);
        n0.putExpr(1671764162, k0.v);
        n0.putExpr(-1454606755, x.x);
        n0.putExpr(-1221029593, y.x);
        n0.putExpr(-1662432227, z.x);
        // n1 carries view under key 3575610. It gets literal row, center and hidden values plus
        // two bound entries, and is added under the root only after all of them are set.
        IPropertyCollection n1 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "69a94801");
        n1.put(529642498, "hidden");
        n1.put(881039699, "1");
        n1.put(122090044, "center");
        n1.put(587430648, "center");
        n1.put(695731883, "row");
        n1.putExpr(310371557, g.A);
        n1.putExpr(292087426, h.A);
        n0.getChildren().add(n1);
        IPropertyCollection n2 = androidx.biometric.a0.a(factory, 587430648, "center", -1502084711, "1");
        n2.put(679766083, "1");
        n2.put(-396426912, "1");
        n2.put(143541095, "1");
        n2.put(3355, "df7b15cf");
        n2.put(3575610, "view");
        n2.put(122090044, "center");
        n2.putExpr(605322756, j0.w);
        n1.getChildren().add(n2);
        IPropertyCollection n3 = androidx.biometric.a0.a(factory, 3355, "b2b30b6e", -1221029593, "13");
        n3.put(587430648, "center");
        n3.put(3575610, "view");
        n3.put(122090044, "center");
        // n3 is not added through getChildren() here. Instead it is handed to a helper together
        // with n2 and the key 113126854 with the value 13.
        androidx.biometric.e0.g(n3, 113126854, "13", n2, n3);
        IPropertyCollection n4 = androidx.biometric.a0.a(factory, -62830230, "0", -1802976921, "1");
        n4.put(3355, "53586cba");
        n4.put(-1454606755, "1");
        n4.put(3575610, "image");
        n4.putExpr(111972721, f.A);
        n3.getChildren().add(n4);
        IPropertyCollection n5 = androidx.biometric.a0.a(factory, 3575610, "view", 679766083, "4");
        n5.put(-396426912, "4");
        n5.put(122090044, "center");
        n5.put(3355, "b61124bf");
        // n5 goes to the same helper, but paired with n1 rather than n2. n6 is then added under n5
        // through getChildren().
        androidx.biometric.e0.g(n5, -1454606755, "1", n1, n5);
        IPropertyCollection n6 = androidx.biometric.a0.a(factory, 102977279, "1", 3575610, "text");
        // The text node n6 has ellipsis as its only literal styling value. Its other four entries
        // are bound through putExpr.
        n6.put(-930515806, "ellipsis");
        n6.put(3355, "f0cfd684");
        n6.putExpr(94842723, t.y);
        n6.putExpr(111972721, w.x);
        n6.putExpr(598800822, h0.w);
        n6.putExpr(-1586082113, o.y);
        n5.getChildren().add(n6);
        // Returns the root after all six nodes have been set up.
        return n0;
    }
}
