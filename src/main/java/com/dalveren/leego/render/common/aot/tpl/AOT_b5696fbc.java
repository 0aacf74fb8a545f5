/*
 * Builds the property tree for template b5696fbc from the given factory. The root's 3355 entry is
 * the template's own id. A row node __p1 receives an image (__p2), a text (__p3) and a second
 * image (__p4) as children, and __p5 wraps one more image, __p6. Constant attributes are stored
 * with put as strings. Data-driven ones are stored with putExpr as lambdas that take the data
 * object when evaluated and name a field under "data": logo, name, rightArrowIcon, imageH and
 * image.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template b5696fbc; integer keys are hash codes of the attribute names.
 */
public final class AOT_b5696fbc {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, 113126854, "100%", 695731883, "column");
    __p.put(3575610, "dre-template");
    // The ${${...}} placeholders are stored as plain strings. Unlike putExpr entries they carry no
    // lambda, so this method does not evaluate them.
    __p.put(114595, "${${data.clickEventKey}}");
    __p.put(946376719, "${${data.impression}}");
    __p.put(605322756, "#ffffff");
    __p.put(3355, "b5696fbc");
    // Each child node repeats key 3355 with its own eight-hex-digit id, distinct from the root's
    // template id and from the other ids in this tree.
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, -1802976921, "1", -1221029593, "48");
    __p1.put(-396426912, "8");
    __p1.put(-1454606755, "1");
    __p1.put(3355, "59c1500a");
    __p1.put(679766083, "8");
    __p1.put(587430648, "center");
    __p1.put(695731883, "row");
    __p1.put(3575610, "view");
    androidx.biometric.e0.g(__p1, -62830230, "0", __p, __p1);
    IPropertyCollection __p2 = androidx.biometric.a0.a(factory, 3575610, "image", 881039699, "14");
    __p2.put(292087426, "#00000016");
    __p2.put(113126854, "28");
    __p2.put(-1221029593, "28");
    __p2.put(3355, "564281f4");
    __p2.put(310371557, "0.5");
    // The lambda is only stored here and runs when the collection is evaluated against a data
    // object, so this method never touches the data itself.
    __p2.putExpr(111972721, (data) -> com.google.firebase.datatransport.a.b(data, "data", "logo"));
    __p1.getChildren().add(__p2);
    IPropertyCollection __p3 = androidx.biometric.a0.a(factory, -62830230, "0", -1586082113, "14");
    __p3.put(941004998, "14");
    __p3.put(-887955139, "14");
    __p3.put(94842723, "#000000DD");
    __p3.put(3355, "713a3da0");
    __p3.put(-1802976921, "1");
    __p3.put(3575610, "text");
    __p3.put(-1454606755, "1");
    __p3.put(102977279, "1");
    __p3.putExpr(111972721, (data) -> com.google.firebase.datatransport.a.b(data, "data", "name"));
    __p1.getChildren().add(__p3);
    IPropertyCollection __p4 = androidx.biometric.a0.a(factory, -1221029593, "12", 113126854, "12");
    __p4.put(3575610, "image");
    __p4.put(3355, "c2bdaafa");
    __p4.put(3357091, "contain");
    __p4.putExpr(111972721, (data) -> com.google.firebase.datatransport.a.b(data, "data", "rightArrowIcon"));
    __p1.getChildren().add(__p4);
    IPropertyCollection __p5 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "410834d2");
    // __p5 and its child __p6 both take imageH for key -1221029593, so the wrapper and the image
    // always get the same data-driven value for that key.
    __p5.putExpr(-1221029593, (data) -> com.google.firebase.datatransport.a.b(data, "data", "imageH"));
    __p.getChildren().add(__p5);
    IPropertyCollection __p6 = androidx.biometric.a0.a(factory, 3355, "288c9d85", 3357091, "cover");
    __p6.put(3575610, "image");
    __p6.putExpr(-1221029593, (data) -> com.google.firebase.datatransport.a.b(data, "data", "imageH"));
    __p6.putExpr(111972721, (data) -> com.google.firebase.datatransport.a.b(data, "data", "image"));
    __p5.getChildren().add(__p6);
    return __p;
  }
}
