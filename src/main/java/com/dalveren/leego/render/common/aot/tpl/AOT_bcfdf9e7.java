/*
 * Builds the property tree for template bcfdf9e7. The root holds a first custom sub-template,
 * __p1, and a chain of view nodes (__p2, __p3, __p4, __p7, __p8, __p10) that carry further custom
 * sub-templates. Every sub-template node stores the identity lambda (data) -> data on key
 * 111972721, so each one is handed the same whole data object rather than a slice of it. The
 * root's 1671764162 entry is "flex" or "none", depending on a helper check of isSimplifiedCount
 * under the "undefined" key.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template bcfdf9e7; integer keys are hash codes of the attribute names.
 * The custom sub-templates receive the whole data object.
 */
public final class AOT_bcfdf9e7 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, 3355, "bcfdf9e7", 747804969, "relative");
    __p.put(-1802976921, "1");
    __p.put(3575610, "dre-template");
    __p.put(114595, "${${undefined.item}}");
    __p.putExpr(1671764162,
        (data) -> androidx.appcompat.view.f.f(data, "undefined", "isSimplifiedCount") ? "flex" : "none");
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257, "custom");
    __p1.put(3355, "e38b3fef");
    // Passing data through unchanged means this sub-template sees the entire object, including the
    // key the root's display check reads.
    __p1.putExpr(111972721, (data) -> data);
    __p.getChildren().add(__p1);
    IPropertyCollection __p2 = androidx.biometric.a0.a(factory, -396426912, "3", 679766083, "3");
    __p2.put(3575610, "view");
    androidx.biometric.e0.g(__p2, 3355, "6d7eedcd", __p, __p2);
    IPropertyCollection __p3 = androidx.biometric.a0.a(factory, -396426912, "8", 3355, "ac8818cf");
    __p3.put(143541095, "8");
    __p3.put(-1502084711, "8");
    __p3.put(3575610, "view");
    __p3.put(529642498, "hidden");
    __p3.put(605322756, "#FFFFFF");
    androidx.biometric.e0.g(__p3, 679766083, "8", __p2, __p3);
    IPropertyCollection __p4 = androidx.biometric.a0.a(factory, 3355, "77b14933", 3575610, "view");
    __p4.put(695731883, "column");
    androidx.biometric.e0.g(__p4, 2086035242, "4", __p3, __p4);
    IPropertyCollection __p5 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610, "dre-template");
    __p5.put(3355, "f580e0d5");
    __p5.putExpr(111972721, (data) -> data);
    // __p5 and __p6 are added to __p4 in that order. Both get the whole data object, so they
    // differ only in their 3355 id.
    __p4.getChildren().add(__p5);
    IPropertyCollection __p6 = androidx.biometric.a0.a(factory, 3355, "a1736459", -2125735257, "custom");
    __p6.put(3575610, "dre-template");
    __p6.putExpr(111972721, (data) -> data);
    __p4.getChildren().add(__p6);
    IPropertyCollection __p7 = androidx.biometric.a0.a(factory, 3575610, "view", 2043213058, "20");
    __p7.put(587430648, "center");
    __p7.put(3355, "a4a4f1c1");
    androidx.biometric.e0.g(__p7, 695731883, "row", __p3, __p7);
    IPropertyCollection __p8 = androidx.biometric.a0.a(factory, -1802976921, "1", 3575610, "view");
    __p8.put(-887955139, "6");
    androidx.biometric.e0.g(__p8, 3355, "24fb1f84", __p7, __p8);
    IPropertyCollection __p9 = androidx.biometric.a0.a(factory, 3355, "1cbfc587", 3575610, "dre-template");
    __p9.put(-2125735257, "custom");
    __p9.putExpr(111972721, (data) -> data);
    // __p9 is the only node added explicitly to __p8 and, like the other sub-templates, receives
    // the unchanged data object.
    __p8.getChildren().add(__p9);
    IPropertyCollection __p10 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "d1599e90");
    androidx.biometric.e0.g(__p10, -1454606755, "1", __p7, __p10);
    IPropertyCollection __p11 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "ca6bd387");
    __p11.put(-2125735257, "custom");
    androidx.appcompat.app.l.f(__p11, 111972721, (data) -> data, __p10, __p11);
    IPropertyCollection __p12 = androidx.biometric.a0.a(factory, 3355, "2b103f66", -2125735257, "custom");
    __p12.put(3575610, "dre-template");
    __p12.putExpr(111972721, (data) -> data);
    // __p12 is added to __p3 only after the nodes built in between, so it comes after any children
    // attached to __p3 earlier. Moving this line changes that child order.
    __p3.getChildren().add(__p12);
    return __p;
  }
}
