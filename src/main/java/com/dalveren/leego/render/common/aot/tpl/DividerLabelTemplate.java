/*
 * Builds a property tree for a divider with a text label. The parent collection carries fixed
 * spacing and layout values plus four expressions: hairline width, gap size, max width and color.
 * One child collection holds the text value, a fixed setting and two expressions: the label and
 * the divider color. Each expression is a getter that forwards to a private helper, and each
 * helper reads one field of the bound data. getProperty does not call any getter.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class DividerLabelTemplate {
  private static Object hairlineWidthOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "hairlineWidth");
  }

  private static Object labelOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "label");
  }

  private static Object colorOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "color");
  }

  private static Object maxWidthOf(com.alibaba.fastjson.a android_data) {
    // This is the only helper that uses a different reading call with a three-segment path through
    // "labelStyle". Every other helper here reads a two-segment path directly under "data".
    return androidx.biometric.g0.a(android_data, "data", "labelStyle", "maxWidth");
  }

  private static Object gapSizeOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "data", "gapSize");
  }

  private static Object dividerColorOf(com.alibaba.fastjson.a android_data) {
    // This helper reads the same "data"/"color" path as colorOf. So the parent key 292087426 and
    // the child key 94842723 are fed the same value.
    return com.google.firebase.datatransport.a.b(android_data, "data", "color");
  }

    public static Object getHairlineWidth(com.alibaba.fastjson.a data) {
        return hairlineWidthOf(data);
    }

    public static Object getLabel(com.alibaba.fastjson.a data) {
        return labelOf(data);
    }

    public static Object getColor(com.alibaba.fastjson.a data) {
        return colorOf(data);
    }

    public static Object getMaxWidth(com.alibaba.fastjson.a data) {
        return maxWidthOf(data);
    }

    public static Object getGapSize(com.alibaba.fastjson.a data) {
        return gapSizeOf(data);
    }

    public static Object getDividerColor(com.alibaba.fastjson.a data) {
        return dividerColorOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    // The parent is seeded with two pairs, and the nine fixed puts that follow are all string
    // literals. Only the four putExpr calls depend on the bound data.
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        -1221029593, "16", 3575610, "dre-template");
    collection.put(122090044, "center");
    collection.put(679766083, "4");
    collection.put(605322756, "transparent");
    collection.put(-1502084711, "2");
    collection.put(-1454606755, "1");
    collection.put(3355, "f2dbfbad");
    collection.put(-396426912, "4");
    collection.put(881039699, "1");
    collection.put(143541095, "2");
    // Each of these four expressions binds a getter on the parent, so a missing field affects only
    // the key bound here.
    collection.putExpr(310371557, DividerLabelTemplate::getHairlineWidth);
    collection.putExpr(-887955139, DividerLabelTemplate::getGapSize);
    collection.putExpr(-1662432227, DividerLabelTemplate::getMaxWidth);
    collection.putExpr(292087426, DividerLabelTemplate::getColor);
    // The child node is seeded with "text" under the same key 3575610 that holds "dre-template" on
    // the parent.
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        3575610, "text", -1586082113, "9");
    collection2.put(3355, "46ae3b7c");
    // The label text is bound under key 111972721. The other templates in this package use the
    // same key for their image source or panel data.
    collection2.putExpr(111972721, DividerLabelTemplate::getLabel);
    collection2.putExpr(94842723, DividerLabelTemplate::getDividerColor);
    // The child is attached last, after all of its own puts, and the parent is returned as the
    // root.
    collection.getChildren().add(collection2);
    return collection;
  }
}
