/*
 * Builds a template with a root, an image, a row holding a text node, and a second view holding
 * another text node. The six getters pass index 1 and the path relatedSearchRow, data,
 * relatedSearchQueries to helpers. Two of them turn isIOS or isAndroid into flex or none.
 * getProperty fills each node with put and putExpr, and links the nodes through getChildren() or a
 * helper call.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_8beae793 {

    private static Object resolveBorderRightWidth(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "borderRightWidth"); }
    private static Object resolveImage(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "image"); }
    /**
     * isIOS and isAndroid are checked independently. Both can yield flex at once, or both none,
     * since nothing here makes them exclusive.
     */
    private static Object resolveIosDisplay(com.alibaba.fastjson.a scope) { return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "isIOS") ? "flex" : "none"; }
    private static Object resolveRelatedSearchText(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "text"); }
    private static Object resolveAndroidDisplay(com.alibaba.fastjson.a scope) { return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "isAndroid") ? "flex" : "none"; }
    /**
     * Passes the same arguments as resolveRelatedSearchText, so getSecondaryText and
     * getRelatedSearchText yield values from one field.
     */
    private static Object resolveSecondaryText(com.alibaba.fastjson.a scope) { return androidx.constraintlayout.core.motion.utils.d.c(1, androidx.biometric.c0.c(scope, "relatedSearchRow", "data", "relatedSearchQueries"), "data", "text"); }

    public static Object getRelatedSearchText(com.alibaba.fastjson.a scope) { return resolveRelatedSearchText(scope); }
    public static Object getBorderRightWidth(com.alibaba.fastjson.a scope) { return resolveBorderRightWidth(scope); }
    public static Object getIosDisplay(com.alibaba.fastjson.a scope) { return resolveIosDisplay(scope); }
    public static Object getSecondaryText(com.alibaba.fastjson.a scope) { return resolveSecondaryText(scope); }
    public static Object getAndroidDisplay(com.alibaba.fastjson.a scope) { return resolveAndroidDisplay(scope); }
    public static Object getImage(com.alibaba.fastjson.a scope) { return resolveImage(scope); }

    public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
        // property keys are the hashCode() values of the template attribute names
        IPropertyCollection n0 = androidx.biometric.a0.a(f, -396426912, "8", 419144785, "#00000017");
        n0.put(122090044, "center");
        n0.put(-62830230, "0");
        n0.put(-1221029593, "100%");
        n0.put(587430648, "center");
        n0.put(-1454606755, "1");
        n0.put(3575610, "dre-template");
        n0.put(-1802976921, "1");
        n0.put(3355, "8beae793");
        // Stored with put, so the ${...} text goes in as a plain string, not as a bound entry. Its
        // index [1] matches the integer 1 the resolvers pass, but changing either index leaves the
        // other untouched.
        n0.put(114595, "${${relatedSearchRow.data.relatedSearchQueries[1].data.clickParams}}");
        n0.put(679766083, "8");
        // The root's only bound entry; every other value on the root is a literal string.
        n0.putExpr(437428916, b1.f);
        IPropertyCollection n1 = androidx.biometric.a0.a(f, 3355, "0c6bcda9", 3575610, "image");
        n1.put(-1221029593, "71.5");
        n1.put(2086035242, "4");
        n1.put(881039699, "4");
        n1.put(113126854, "71.5");
        // n1 gets its bound value and is linked to n0 within one helper call, rather than through
        // putExpr followed by getChildren().
        androidx.profileinstaller.o.f(n1, 111972721, z0.f, n0, n1);
        IPropertyCollection n2 = androidx.biometric.a0.a(f, 3575610, "view", 695731883, "row");
        n2.put(122090044, "center");
        n2.put(587430648, "flex-start");
        n2.put(-1221029593, "32");
        n2.put(3355, "0f27652a");
        n2.putExpr(1671764162, u1.b);
        n0.getChildren().add(n2);
        // n3 and n5 hold the same literal values under 94842723, 102977279, -1215680224,
        // -1586082113 and 746232421. Restyling one text node therefore means editing both.
        IPropertyCollection n3 = androidx.biometric.a0.a(f, -1215680224, "14", 746232421, "center");
        n3.put(94842723, "#000000DE");
        n3.put(102977279, "2");
        n3.put(3575610, "text");
        n3.put(-1586082113, "12");
        n3.put(3355, "2f44146c");
        n3.putExpr(111972721, a1.f);
        n2.getChildren().add(n3);
        // n4 holds only its 3355 string, view, and one bound entry. It is a direct child of the
        // root and a sibling of n2.
        IPropertyCollection n4 = androidx.biometric.a0.a(f, 3355, "ed4541e8", 3575610, "view");
        n4.putExpr(1671764162, t0.d);
        n0.getChildren().add(n4);
        IPropertyCollection n5 = androidx.biometric.a0.a(f, 3575610, "text", 102977279, "2");
        n5.put(94842723, "#000000DE");
        n5.put(-1215680224, "14");
        n5.put(3355, "0c39f85d");
        n5.put(-1586082113, "12");
        n5.put(746232421, "center");
        n5.putExpr(111972721, s0.d);
        // n5 goes under n4, not under n2, so the two text nodes sit in separate branches.
        n4.getChildren().add(n5);
        return n0;
    }
}
