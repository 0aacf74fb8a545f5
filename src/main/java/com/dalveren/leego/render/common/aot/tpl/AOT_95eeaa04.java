/*
 * Builds the property tree for one related-search cell. The root p0 has literal layout entries and
 * three children: an image node p1, and two alternative containers p2 and p4 whose display entries
 * are computed. getProperty fills literal entries with put, registers computed entries with
 * putExpr, and links p1, p2 and p4 under p0 and p3 under p2. p5 is passed with p4 to a helper.
 * Every computed entry reads through relatedSearchRows and relatedSearchQueries with the same
 * constants 2 and 0. The public getters forward to the private bodies that hold those reads.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

// Property tree of template 95eeaa04 with its bound expressions.
public final class AOT_95eeaa04 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory pf) {
    IPropertyCollection p0;
    IPropertyCollection p1;
    IPropertyCollection p2;
    IPropertyCollection p3;
    IPropertyCollection p4;
    IPropertyCollection p5;
    p0 = androidx.biometric.a0.a(pf, 679766083, "8", 419144785, "#00000017");
    p0.put(122090044, "center");
    p0.put(3355, "95eeaa04");
    p0.put(-62830230, "0");
    p0.put(-1454606755, "1");
    p0.put(587430648, "center");
    p0.put(-1802976921, "1");
    p0.put(-1221029593, "100%");
    // This path is stored as plain text, not through putExpr, so nothing evaluates it here. Its
    // indices [2] and [0] match the constants 2 and 0 in every lambda body, so pointing the cell
    // at another row or query means changing both places.
    p0.put(114595, "${${data.relatedSearchRows[2].data.relatedSearchQueries[0].data.clickParams}}");
    p0.put(-396426912, "8");
    p0.put(3575610, "dre-template");
    p0.putExpr(437428916, AOT_95eeaa04::getRelatedSearchBorderWidth);

    p1 = androidx.biometric.a0.a(pf, 113126854, "71.5", 881039699, "4");
    p1.put(3575610, "image");
    p1.put(2086035242, "4");
    p1.put(3355, "528c0e95");
    p1.put(-1221029593, "71.5");
    // p1 stores "71.5" under two keys and binds only its 111972721 entry to data, through
    // getRelatedSearchImage.
    p1.putExpr(111972721, AOT_95eeaa04::getRelatedSearchImage);
    p0.getChildren().add(p1);

    p2 = androidx.biometric.a0.a(pf, 3355, "7fa43a3d", 587430648, "flex-start");
    p2.put(122090044, "center");
    p2.put(695731883, "row");
    p2.put(-1221029593, "32");
    p2.put(3575610, "view");
    // p2 and p4 each follow their own flag, isIOS or isAndroid. When both flags hold, both
    // containers display; when neither holds, both give "none".
    p2.putExpr(1671764162, AOT_95eeaa04::getRelatedSearchIosDisplay);
    p0.getChildren().add(p2);

    p3 = androidx.biometric.a0.a(pf, 94842723, "#000000DE", 746232421, "center");
    p3.put(102977279, "2");
    p3.put(3355, "5565ff49");
    p3.put(-1215680224, "14");
    p3.put(3575610, "text");
    p3.put(-1586082113, "12");
    p3.putExpr(111972721, AOT_95eeaa04::getRelatedSearchText);
    // p3 is p2's only child and carries the same literal entries as p5. Its text comes from
    // getRelatedSearchText.
    p2.getChildren().add(p3);

    p4 = androidx.biometric.a0.a(pf, 3575610, "view", 3355, "126cfce4");
    p4.putExpr(1671764162, AOT_95eeaa04::getRelatedSearchAndroidDisplay);
    p0.getChildren().add(p4);

    p5 = androidx.biometric.a0.a(pf, 746232421, "center", 3355, "47b6177f");
    p5.put(102977279, "2");
    p5.put(3575610, "text");
    p5.put(94842723, "#000000DE");
    p5.put(-1586082113, "12");
    p5.put(-1215680224, "14");
    // p5 is not added with getChildren().add. It goes to datatransport.a.d together with key
    // 111972721, getRelatedSearchLabel and its parent p4.
    com.google.firebase.datatransport.a.d(p5, 111972721, AOT_95eeaa04::getRelatedSearchLabel, p4, p5);

    return p0;
  }

  private static Object _lambda$getProperty$0(com.alibaba.fastjson.a arg) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "borderRightWidth");
  }

  private static Object _lambda$getProperty$1(com.alibaba.fastjson.a arg) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "image");
  }

  private static Object _lambda$getProperty$2(com.alibaba.fastjson.a arg) {
    // The chain's result is used directly as the condition, so this body can only yield "flex" or
    // "none". The Android body below has the same form.
    return androidx.appcompat.app.l.g(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "isIOS") ? "flex" : "none";
  }

  private static Object _lambda$getProperty$3(com.alibaba.fastjson.a arg) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "text");
  }

  private static Object _lambda$getProperty$4(com.alibaba.fastjson.a arg) {
    return androidx.appcompat.app.l.g(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "isAndroid") ? "flex" : "none";
  }

  /**
   * Reads the same "text" field as _lambda$getProperty$3, so p3 and p5 show identical text
   * whichever container is visible.
   */
  private static Object _lambda$getProperty$5(com.alibaba.fastjson.a arg) {
    return androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.room.util.e.b(2, androidx.appcompat.view.menu.t.b(arg, "data", "relatedSearchRows"), "data",
        "relatedSearchQueries"), "data", "text");
  }

  /**
   * Each public getter forwards to the private body with the matching suffix; these are the
   * references putExpr receives in getProperty.
   */
  public static Object getRelatedSearchBorderWidth(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$0(data);
  }

  public static Object getRelatedSearchImage(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$1(data);
  }

  public static Object getRelatedSearchIosDisplay(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$2(data);
  }

  public static Object getRelatedSearchText(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$3(data);
  }

  public static Object getRelatedSearchAndroidDisplay(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$4(data);
  }

  public static Object getRelatedSearchLabel(com.alibaba.fastjson.a data) {
    return  _lambda$getProperty$5(data);
  }

}
