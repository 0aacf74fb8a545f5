/*
 * Builds the property tree for template bda9ae51. Every data-driven lambda walks
 * relatedSearchRows[0].data.relatedSearchQueries[0].data and reads one field from that single
 * entry. The root has an image child, __p1, and two view children, __p2 and __p4, each holding a
 * text child that shows the same text field. __p2's display entry depends on isIOS and __p4's on
 * isAndroid, so those two flags decide which text node is "flex".
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Property tree of template bda9ae51; integer keys are hash codes of the attribute names.
 */
public final class AOT_bda9ae51 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection __p = androidx.biometric.a0.a(factory, 587430648, "center", 122090044, "center");
    __p.put(679766083, "8");
    __p.put(-62830230, "0");
    __p.put(-396426912, "8");
    // This literal placeholder names the same first-row, first-query path that the lambdas walk,
    // so changing which entry is read means updating both.
    __p.put(114595, "${${data.relatedSearchRows[0].data.relatedSearchQueries[0].data.clickParams}}");
    __p.put(-1802976921, "1");
    __p.put(-1221029593, "100%");
    __p.put(3575610, "dre-template");
    __p.put(419144785, "#00000017");
    __p.put(-1454606755, "1");
    __p.put(3355, "bda9ae51");
    __p.putExpr(437428916, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      // One index variable feeds both readIndex calls, so 0 selects row 0 and query 0 together.
      // Setting it to 1 would read relatedSearchRows[1] and then relatedSearchQueries[1], not the
      // second query of row 0.
      Integer index = 0;
      return rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index).read("data")
          .read("borderRightWidth").value();
    });
    IPropertyCollection __p1 = androidx.biometric.a0.a(factory, 3355, "4d2bbe2a", 3575610, "image");
    __p1.put(113126854, "71.5");
    __p1.put(881039699, "4");
    __p1.put(-1221029593, "71.5");
    __p1.put(2086035242, "4");
    // The image source follows the same path as the root's lambda and differs only in the last
    // field read, image instead of borderRightWidth.
    __p1.putExpr(111972721, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      Integer index = 0;
      return rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index).read("data")
          .read("image").value();
    });
    __p.getChildren().add(__p1);
    IPropertyCollection __p2 = androidx.biometric.a0.a(factory, 3355, "a861e60f", 695731883, "row");
    __p2.put(122090044, "center");
    __p2.put(3575610, "view");
    __p2.put(587430648, "flex-start");
    __p2.put(-1221029593, "32");
    __p2.putExpr(1671764162, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      Integer index = 0;
      // ExpRT.isTrue turns the raw isIOS value into a boolean for the ternary, giving "flex" when
      // it counts as true and "none" otherwise.
      return ExpRT.isTrue(rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index)
          .read("data").read("isIOS").value()) ? "flex" : "none";
    });
    __p.getChildren().add(__p2);
    IPropertyCollection __p3 = androidx.biometric.a0.a(factory, -1586082113, "12", 94842723, "#000000DE");
    __p3.put(3355, "4dc6d1c0");
    __p3.put(3575610, "text");
    __p3.put(-1215680224, "14");
    __p3.put(102977279, "2");
    __p3.put(746232421, "center");
    __p3.putExpr(111972721, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      Integer index = 0;
      return rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index).read("data")
          .read("text").value();
    });
    __p2.getChildren().add(__p3);
    IPropertyCollection __p4 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "4a47bc91");
    __p4.putExpr(1671764162, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      Integer index = 0;
      // This is the same pattern as __p2 but on isAndroid. If both flags are true, both text nodes
      // get "flex"; if neither is, both get "none".
      return ExpRT.isTrue(rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index)
          .read("data").read("isAndroid").value()) ? "flex" : "none";
    });
    __p.getChildren().add(__p4);
    // __p5 repeats __p3's constant text attributes in a different order of put calls. Apart from
    // the 3355 id the keys and values match, so a style change must be made in both nodes.
    IPropertyCollection __p5 = androidx.biometric.a0.a(factory, 94842723, "#000000DE", 102977279, "2");
    __p5.put(-1586082113, "12");
    __p5.put(746232421, "center");
    __p5.put(-1215680224, "14");
    __p5.put(3575610, "text");
    __p5.put(3355, "343b2168");
    __p5.putExpr(111972721, (data) -> {
      ExpRT rt = androidx.appcompat.view.menu.t.b(data, "data", "relatedSearchRows");
      Integer index = 0;
      return rt.readIndex(index).read("data").read("relatedSearchQueries").readIndex(index).read("data")
          .read("text").value();
    });
    __p4.getChildren().add(__p5);
    return __p;
  }
}
