/*
 * Builds a two-node property tree, a root and one child, and defines expression methods that each
 * read one value from a data object. getProperty fills the root with fixed literals and expression
 * references, creates the child, adds it to the root's children and returns the root. Each private
 * Expr method passes the data, "data" and one key to the same helper. Each public method forwards
 * to its Expr counterpart.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_2418cde4 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory f) {
    IPropertyCollection collection = androidx.biometric.a0.a(f, 122090044, "center", 3355, "2418cde4");
    collection.put(-1089145580, "flex-start");
    collection.put(3575610, "dre-template");
    collection.put(605322756, "transparent");
    collection.put(-1221029593, "16");
    collection.putExpr(-1454606755, com.google.android.datatransport.runtime.scheduling.persistence.f0.r);
    collection.putExpr(-1662432227, com.google.android.datatransport.runtime.scheduling.persistence.e0.u);
    collection.putExpr(-887955139, com.facebook.appevents.internal.a.r);

    // The child is created after the root's own entries are set and is the only node added to the
    // root's children list.
    IPropertyCollection collection1 = androidx.biometric.a0.a(f, 3575610, "image", 3355, "3e2d469a");
    collection1.putExpr(113126854, com.google.android.exoplayer2.h1.t);
    collection1.putExpr(111972721, com.google.android.exoplayer2.j1.v);
    collection1.putExpr(-1221029593, com.google.android.exoplayer2.k1.q);

    collection.getChildren().add(collection1);

    return collection;
  }

  private static Object labelFlexShrinkExpr(com.alibaba.fastjson.a $_root_data) {
    // Passes the data and the two keys "data" and "labelFlexShrink" to the helper and returns its
    // result, adding no fallback of its own.
    return com.google.firebase.datatransport.a.b($_root_data, "data", "labelFlexShrink");
  }

  private static Object labelMaxWidthExpr(com.alibaba.fastjson.a $_root_data) {
    return com.google.firebase.datatransport.a.b($_root_data, "data", "labeMaxWidth");
  }

  private static Object labelMarginRightExpr(com.alibaba.fastjson.a $_root_data) {
    return com.google.firebase.datatransport.a.b($_root_data, "data", "labelMarginRight");
  }

  private static Object imageWidthExpr(com.alibaba.fastjson.a $_root_data) {
    return com.google.firebase.datatransport.a.b($_root_data, "data", "imageWidth");
  }

  private static Object imageExpr(com.alibaba.fastjson.a $_root_data) {
    return com.google.firebase.datatransport.a.b($_root_data, "data", "image");
  }

  private static Object imageHeightExpr(com.alibaba.fastjson.a $_root_data) {
    return com.google.firebase.datatransport.a.b($_root_data, "data", "imageHeight");
  }

  public static Object labelFlexShrink(com.alibaba.fastjson.a $_data) {
    // Public wrappers add nothing: each returns whatever its private Expr method returns for the
    // same data.
    return labelFlexShrinkExpr($_data);
  }

  public static Object labelMaxWidth(com.alibaba.fastjson.a $_data) {
    return labelMaxWidthExpr($_data);
  }

  public static Object imageWidth(com.alibaba.fastjson.a $_data) {
    return imageWidthExpr($_data);
  }

  public static Object labelMarginRight(com.alibaba.fastjson.a $_data) {
    return labelMarginRightExpr($_data);
  }

  public static Object imageHeight(com.alibaba.fastjson.a $_data) {
    return imageHeightExpr($_data);
  }

  public static Object image(com.alibaba.fastjson.a $_data) {
    return imageExpr($_data);
  }
}
