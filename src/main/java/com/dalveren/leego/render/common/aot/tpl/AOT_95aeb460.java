/*
 * Builds a fixed tree of property collections and binds some entries to static methods that
 * compute a value from a data argument. getProperty makes each node through the factory helper,
 * fills literal entries with put, registers computed entries with putExpr, links nodes under their
 * parents, and returns the root p0. The root gets p1 and p5 as children. p2 and p4 go under p1,
 * and p6 and p7 under p5. Each panel node carries a display entry that evaluates to "flex" or
 * "none". The public getters only forward to the private lambda bodies, so the references given to
 * putExpr and the bodies they run stay in step.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

// Property tree of template 95aeb460 with its bound expressions.
public final class AOT_95aeb460 {

  /**
   * Nodes are linked top-down, so a parent always exists before its children are added. The root
   * is returned only after every link is made, so the caller receives the finished tree.
   */
  public static IPropertyCollection getProperty(IPropertyCollectionFactory pf) {
    IPropertyCollection p0;
    IPropertyCollection p1;
    IPropertyCollection p2;
    IPropertyCollection p3;
    IPropertyCollection p4;
    IPropertyCollection p5;
    IPropertyCollection p6;
    IPropertyCollection p7;
    IPropertyCollection p8;
    // Key 3355 appears on every node with a different string. Key 3575610 holds "dre-template"
    // only on the root; descendants use "view", "TemplateView" or "RecyclerView".
    p0 = androidx.biometric.a0.a(pf, 3355, "95aeb460", 114595, "@{''}");
    p0.put(3575610, "dre-template");
    p0.put(605322756, "#FFFFFF");
    // putExpr stores a method reference instead of a string, so these entries are computed from
    // the data argument whenever the reference is invoked. The same key -1221029593 is a literal
    // "100%" on p1 and p5, so one key can be literal on one node and computed on another.
    p0.putExpr(-1221029593, AOT_95aeb460::getDeviceHeight);
    p0.putExpr(113126854, AOT_95aeb460::getFilterPanelWidth);

    p1 = androidx.biometric.a0.a(pf, -1221029593, "100%", 3575610, "view");
    p1.put(529642498, "hidden");
    p1.put(3355, "a2d52901");
    // The display entry comes from getFilterPanelDisplay. Key 529642498 keeps the literal "hidden"
    // alongside it.
    p1.putExpr(1671764162, AOT_95aeb460::getFilterPanelDisplay);
    p0.getChildren().add(p1);

    p2 = androidx.biometric.a0.a(pf, 3355, "5cd72367", 2942932, "FilterPanelHeader");
    p2.put(-1321546630, "0befb6bf");
    p2.put(3575610, "TemplateView");
    p2.putExpr(113126854, AOT_95aeb460::getFilterHeaderWidth);
    p2.putExpr(-1221029593, AOT_95aeb460::getFilterHeaderHeight);
    // p2 is added to p1 before p4, so p2 precedes p4 in p1's child list.
    p1.getChildren().add(p2);

    p3 = androidx.biometric.a0.a(pf, 2942932, "FilterPanelBody", 3575610, "RecyclerView");
    p3.put(605322756, "#FFFFFF");
    p3.put(-1802976921, "1");
    // p3 is not linked with getChildren().add here. It is passed with its parent p1 to e0.g, and
    // that call runs before p4 is added to p1.
    androidx.biometric.e0.g(p3, 3355, "c00a7215", p1, p3);

    p4 = androidx.biometric.a0.a(pf, 2942932, "FilterPanelFooter", 3355, "53fc4a0b");
    p4.put(3575610, "TemplateView");
    p4.put(-1321546630, "9f6807e1");
    p4.putExpr(-1221029593, AOT_95aeb460::getFilterFooterHeight);
    p1.getChildren().add(p4);

    // p5 has the same entries as p1: a literal "100%", the literal "hidden", and a computed
    // display, here driven by showLocationPanel.
    p5 = androidx.biometric.a0.a(pf, -1221029593, "100%", 529642498, "hidden");
    p5.put(3355, "2234f540");
    p5.put(3575610, "view");
    p5.putExpr(1671764162, AOT_95aeb460::getLocationPanelDisplay);
    p0.getChildren().add(p5);

    p6 = androidx.biometric.a0.a(pf, 3575610, "TemplateView", 3355, "e022d594");
    p6.put(2942932, "LocationPanelHeader");
    p6.put(-1321546630, "98718cb0");
    p6.putExpr(-1221029593, AOT_95aeb460::getLocationHeaderHeight);
    p5.getChildren().add(p6);

    p7 = androidx.biometric.a0.a(pf, 2942932, "LocationPanelSearchBar", 3575610, "TemplateView");
    p7.put(3355, "7786bfb7");
    p7.put(-1321546630, "8fb84cbe");
    p7.putExpr(-1221029593, AOT_95aeb460::getLocationSearchBarHeight);
    p5.getChildren().add(p7);

    p8 = androidx.biometric.a0.a(pf, 605322756, "#FFFFFF", 3355, "d48d0cf6");
    p8.put(2942932, "LocationList");
    p8.put(113126854, "100%");
    p8.put(3575610, "RecyclerView");
    // Like p3, p8 is passed with its parent p5 to e0.g instead of being added directly.
    androidx.biometric.e0.g(p8, -1802976921, "1", p5, p8);

    return p0;
  }

  private static Object _lambda$getProperty$0(com.alibaba.fastjson.a arg) {
    return androidx.appcompat.view.menu.e.e(arg, "deviceHeight");
  }

  private static Object _lambda$getProperty$1(com.alibaba.fastjson.a arg) {
    return com.google.firebase.datatransport.a.b(arg, "filterPanelView", "width");
  }

  private static Object _lambda$getProperty$2(com.alibaba.fastjson.a arg) {
    // ExpRT.create wraps the argument, read takes the top-level "showFilterPanelView" entry, and
    // isTrue decides the branch. A true result gives "flex"; any value isTrue rejects gives
    // "none".
    return ExpRT.isTrue(ExpRT.create(arg).read("showFilterPanelView").value()) ? "flex" : "none";
  }

  private static Object _lambda$getProperty$3(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "filterPanelView", "header", "width");
  }

  private static Object _lambda$getProperty$4(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "filterPanelView", "header", "height");
  }

  private static Object _lambda$getProperty$5(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "filterPanelView", "footer", "height");
  }

  private static Object _lambda$getProperty$6(com.alibaba.fastjson.a arg) {
    // Same pattern keyed on "showLocationPanel". The two flags are read independently, so both
    // panels can be "flex", or both "none", at the same time.
    return ExpRT.isTrue(ExpRT.create(arg).read("showLocationPanel").value()) ? "flex" : "none";
  }

  private static Object _lambda$getProperty$7(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "locationPanelView", "header", "height");
  }

  private static Object _lambda$getProperty$8(com.alibaba.fastjson.a arg) {
    return androidx.biometric.g0.a(arg, "locationPanelView", "searchBar", "height");
  }

  /**
   * Each getter returns exactly what its matching private body returns. These are the names passed
   * to putExpr in getProperty, so renaming one means changing its reference there too.
   */
  public static Object getDeviceHeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$0(data);
  }

  public static Object getFilterPanelWidth(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$1(data);
  }

  public static Object getFilterPanelDisplay(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$2(data);
  }

  public static Object getFilterHeaderWidth(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$3(data);
  }

  public static Object getFilterHeaderHeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$4(data);
  }

  public static Object getFilterFooterHeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$5(data);
  }

  public static Object getLocationPanelDisplay(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$6(data);
  }

  public static Object getLocationHeaderHeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$7(data);
  }

  public static Object getLocationSearchBarHeight(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$8(data);
  }

}
