/*
 * Builds a two-node tree for template "b4cbdeb2": a root, and one child whose 3575610 value is
 * also "dre-template" and whose 111972721 value comes from p1.t, plus a reader that returns the
 * prop argument itself.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_b4cbdeb2 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection template = androidx.biometric.a0.a(factory, 3355, "b4cbdeb2", 3575610, "dre-template");
    {
      IPropertyCollection customView = androidx.biometric.a0.a(factory, 3355, "970d64a8", -2125735257, "custom");
      customView.put(3575610, "dre-template");
      customView.putExpr(111972721, p1.t);
      template.getChildren().add(customView);
    }
    return template;
  }

  public static Object passThrough(final com.alibaba.fastjson.a prop) {
    return readPassThrough(prop);
  }

  /**
   * Returns the same reference it receives, with no copy and no lookup, so changes made through
   * the result are seen through prop, and a null prop comes back as null.
   */
  private static Object readPassThrough(final com.alibaba.fastjson.a prop) {
    return prop;
  }
}
