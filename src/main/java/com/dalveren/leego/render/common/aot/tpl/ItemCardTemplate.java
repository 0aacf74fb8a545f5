/*
 * Builds a three-level property tree for an item card. The root holds fixed layout and callback
 * values, a width and a livestream visibility expression. Its one child, seeded with
 * "view-ability", holds the autoplay and minimum-view-time expressions. That child in turn holds
 * two "custom" collections, and each binds key 111972721 to a getter that returns the whole bound
 * data. Getters forward to private helpers and are not called while the tree is built.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class ItemCardTemplate {
  /**
   * Passes the bound data through unchanged.
   */
  private static Object identity(com.alibaba.fastjson.a android_data) {
    // Both this helper and identityImpression return their input unchanged. Each grandchild is
    // bound to its own getter, so either can later be changed to return a slice of the data
    // without affecting the other.
    return android_data;
  }

  /**
   * Passes the bound data through unchanged.
   */
  private static Object identityImpression(com.alibaba.fastjson.a android_data) {
    return android_data;
  }

  private static Object autoplayEnabledOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "isAutoplayEnabled");
  }

  private static Object minimumViewTimeOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "lsMinimumViewTime");
  }

  /**
   * Display value: "flex" for livestream item cards, else "none".
   */
  private static Object livestreamVisibilityOf(com.alibaba.fastjson.a android_data) {
    // This helper uses a different call from the field readers, and its boolean result picks
    // "flex" or "none". So this visibility depends on the "isLivestreamItemCard" field, not on a
    // type match.
    return androidx.appcompat.view.f.f(android_data, "data", "isLivestreamItemCard") ? "flex" : "none";
  }

  private static Object widthOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "width");
  }

    public static Object getData(com.alibaba.fastjson.a data) {
        return identity(data);
    }

    public static Object getImpressionData(com.alibaba.fastjson.a data) {
        return identityImpression(data);
    }

    public static Object getAutoplayEnabled(com.alibaba.fastjson.a data) {
        return autoplayEnabledOf(data);
    }

    public static Object getMinimumViewTime(com.alibaba.fastjson.a data) {
        return minimumViewTimeOf(data);
    }

    public static Object getLivestreamVisibility(com.alibaba.fastjson.a data) {
        return livestreamVisibilityOf(data);
    }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return widthOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        3575610, "dre-template", 2043213058, "303");
    // The "${${data.lsCallbackParams}}" string is stored with put as a plain literal, not an
    // expression. The same literal is stored again on the child under key 1845885014.
    collection.put(114595, "${${data.lsCallbackParams}}");
    collection.put(946376719, "${${data.ubtImpression}}");
    collection.put(3355, "fbeebafe");
    collection.put(-1802976921, "1");
    collection.put(587430648, "center");
    collection.put(605322756, "#FFFFFF");
    collection.put(695731883, "column");
    collection.putExpr(113126854, ItemCardTemplate::getWidth);
    collection.putExpr(1671764162, ItemCardTemplate::getLivestreamVisibility);
    // The second level is seeded with "0" and "100%" under its first two keys. It receives the two
    // view-related expressions below.
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        -62830230, "0", 113126854, "100%");
    collection2.put(-1454606755, "1");
    collection2.put(3355, "ec2057a5");
    collection2.put(579113032, "75");
    collection2.put(-1802976921, "1");
    collection2.put(1845885014, "${${data.lsCallbackParams}}");
    collection2.put(3575610, "view-ability");
    collection2.putExpr(-1298848381, ItemCardTemplate::getAutoplayEnabled);
    // Minimum view time is read from "data"/"lsMinimumViewTime" exactly as spelled. Renaming the
    // field in the data requires changing that path here.
    collection2.putExpr(623333878, ItemCardTemplate::getMinimumViewTime);
    collection.getChildren().add(collection2);
    com.dalveren.leego.render.common.IPropertyCollection collection3 = androidx.biometric.a0.a(factory,
        3355, "ceb209d7", -2125735257, "custom");
    collection3.put(3575610, "dre-template");
    collection3.putExpr(111972721, ItemCardTemplate::getData);
    // This collection is added to collection2's children, not to the root, so it sits at the third
    // level.
    collection2.getChildren().add(collection3);
    com.dalveren.leego.render.common.IPropertyCollection collection5 = androidx.biometric.a0.a(factory,
    		3355, "06e50755", -2125735257, "custom");
    collection5.put(3575610, "dre-template");
    collection5.putExpr(111972721, ItemCardTemplate::getImpressionData);
    // This collection is a sibling of collection3 under collection2. Both are seeded with "custom"
    // and bound to pass-through getters, and each gets its own seed value under key 3355.
    collection2.getChildren().add(collection5);
    // Only the root is returned. The third-level nodes can be reached only through collection2.
    return collection;
  }
}
