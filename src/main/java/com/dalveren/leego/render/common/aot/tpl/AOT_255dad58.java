/*
 * Builds a nested property tree and defines expression methods that derive visibility strings and
 * values from a data object. getProperty gets each node from a helper call that receives the
 * factory, then sets literals with put and expression references with putExpr. It links nodes
 * either through getChildren().add or through a helper call that receives both parent and child,
 * and only the root is returned. Visibility methods map a helper's boolean result to "flex" or
 * "none". Four methods return the data object itself.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_255dad58 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
    IPropertyCollection collection = androidx.biometric.a0.a(f, 695731883, "row", 3355, "255dad58");
    collection.put(3575610, "dre-template");
    collection.putExpr(1671764162, com.facebook.appevents.internal.a.s);

    IPropertyCollection collection1 = androidx.biometric.a0.a(f, 587430648, "center", 3355, "b857fe32");
    collection1.put(695731883, "row");
    // collection and collection1 are both handed to this helper with a key and "view", and this
    // method has no separate getChildren().add for collection1.
    androidx.biometric.e0.g(collection1, 3575610, "view", collection, collection1);

    IPropertyCollection collection2 = androidx.biometric.a0.a(f, 3355, "49b60d40", 3575610, "view");
    collection2.put(695731883, "row");
    collection2.putExpr(-887955139, com.google.android.exoplayer2.h1.u);
    collection2.putExpr(1671764162, com.google.android.exoplayer2.j1.w);

    // collection2 receives two children, collection3 and then collection4, in that order.
    collection1.getChildren().add(collection2);

    IPropertyCollection collection3 = androidx.biometric.a0.a(f, 3355, "1416ea81", -2125735257, "custom");
    collection3.put(3575610, "dre-template");
    collection3.putExpr(111972721, com.google.android.exoplayer2.k1.r);

    collection2.getChildren().add(collection3);

    IPropertyCollection collection4 = androidx.biometric.a0.a(f, 3355, "111f9ca5", 3575610, "dre-template");
    collection4.put(-2125735257, "custom");
    collection4.putExpr(111972721, com.google.android.exoplayer2.l1.t);

    collection2.getChildren().add(collection4);

    IPropertyCollection collection5 = androidx.biometric.a0.a(f, 3575610, "view", 695731883, "row");
    collection5.put(3355, "fc42692a");
    collection5.putExpr(-887955139, com.google.android.exoplayer2.m1.s);
    collection5.putExpr(1671764162, com.google.android.exoplayer2.source.ads.a.t);

    // collection5 is added to collection1 after collection2 and in turn receives collection6 and
    // collection7.
    collection1.getChildren().add(collection5);

    IPropertyCollection collection6 = androidx.biometric.a0.a(f, 3355, "7a2d521e", -2125735257, "custom");
    collection6.put(3575610, "dre-template");
    collection6.putExpr(111972721, com.google.android.exoplayer2.source.chunk.d.r);

    collection5.getChildren().add(collection6);

    IPropertyCollection collection7 = androidx.biometric.a0.a(f, -2125735257, "custom", 3575610, "dre-template");
    collection7.put(3355, "e107935d");
    collection7.putExpr(111972721, com.facebook.appevents.o.t);

    collection5.getChildren().add(collection7);

    return collection;
  }

  private static Object showIconsExpr(com.alibaba.fastjson.a $_root_data) {
    // Returns "flex" when the helper given the path "data", "itemIconProps", "showIcons" yields
    // true, otherwise "none".
    if (androidx.browser.c.e($_root_data, "data", "itemIconProps", "showIcons")) {
      return "flex";
    }
    return "none";
  }

  private static Object iconMarginRightValueExpr(com.alibaba.fastjson.a $_root_data) {
    return androidx.biometric.g0.a($_root_data, "data", "itemIconProps", "iconMarginRight");
  }

  private static Object hasSingleIconExpr(com.alibaba.fastjson.a $_root_data) {
    // Creates an ExpRT over the root data and calls "size" with the value at "data",
    // "itemIconProps", "icons" as its only argument. It passes 1 and that result to the helper,
    // and a true result gives "flex", anything else "none". hasTwoIconsExpr follows the same steps
    // with 2.
    if (androidx.browser.b.f(1,
        ExpRT.create($_root_data)
            .call("size", new Object[]{androidx.biometric.g0.a($_root_data, "data", "itemIconProps", "icons")})
            .value())) {
      return "flex";
    }
    return "none";
  }

  private static Object iconMarginRightExpr(com.alibaba.fastjson.a $_root_data) {
    // Passes the same path to the same helper as iconMarginRightValueExpr, so the two methods
    // differ only by name.
    return androidx.biometric.g0.a($_root_data, "data", "itemIconProps", "iconMarginRight");
  }

  private static Object hasTwoIconsExpr(com.alibaba.fastjson.a $_root_data) {
    if (androidx.browser.b.f(2,
        ExpRT.create($_root_data)
            .call("size", new Object[]{androidx.biometric.g0.a($_root_data, "data", "itemIconProps", "icons")})
            .value())) {
      return "flex";
    }
    return "none";
  }

  private static Object identityExpr(com.alibaba.fastjson.a $_root_data) {
    // Returns the very reference it receives, with no copy. identityExpr, passThroughDataExpr,
    // passThroughExpr and passThroughCopyExpr all do this, so a change made through the returned
    // object changes the caller's data.
    return $_root_data;
  }

  private static Object passThroughDataExpr(com.alibaba.fastjson.a $_root_data) {
    return $_root_data;
  }

  private static Object passThroughExpr(com.alibaba.fastjson.a $_root_data) {
    return $_root_data;
  }

  private static Object passThroughCopyExpr(com.alibaba.fastjson.a $_root_data) {
    return $_root_data;
  }

  public static Object passThrough(com.alibaba.fastjson.a $_data) {
    // The public methods forward the data unchanged to the matching private Expr method.
    return passThroughExpr($_data);
  }

  public static Object hasSingleIcon(com.alibaba.fastjson.a $_data) {
    return hasSingleIconExpr($_data);
  }

  public static Object hasTwoIcons(com.alibaba.fastjson.a $_data) {
    return hasTwoIconsExpr($_data);
  }

  public static Object iconMarginRight(com.alibaba.fastjson.a $_data) {
    return iconMarginRightExpr($_data);
  }

  public static Object iconMarginRightValue(com.alibaba.fastjson.a $_data) {
    return iconMarginRightValueExpr($_data);
  }

  public static Object identity(com.alibaba.fastjson.a $_data) {
    return identityExpr($_data);
  }

  public static Object showIcons(com.alibaba.fastjson.a $_data) {
    return showIconsExpr($_data);
  }

  public static Object passThroughData(com.alibaba.fastjson.a $_data) {
    return passThroughDataExpr($_data);
  }

  public static Object passThroughCopy(com.alibaba.fastjson.a $_data) {
    return passThroughCopyExpr($_data);
  }
}
