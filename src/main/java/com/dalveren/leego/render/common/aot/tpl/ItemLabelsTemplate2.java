/*
 * Builds a parent with "horizontal" under key -962590849, whose entry under key 111972721 is
 * computed from data/itemLabelsProps/labelsToRender, plus seven "custom" children, one for each
 * label name in the JSON config stored on the parent. Each child gets the same three keys,
 * 3575610, -2125735257 and 3355, in varying order. Its value under 3355 is the one the config
 * names for its label. collection194 is passed to every e0.g call, and getProperty returns it.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ItemLabelsTemplate2 {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    IPropertyCollection collection194 = androidx.biometric.a0.a(propertyFactory, -2125735257, "flex", -962590849, "horizontal");
    collection194.put(3355, "66edcf72");
    collection194.put(-1384080052, "true");
    collection194.put(3575610, "dre-template");
    // The config maps seven names to quoted strings; for example, "TextLabel" maps to '1959d2ca',
    // which is the 3355 value of collection195. Each of the seven strings appears on exactly one
    // child, so adding a label name needs both a config entry and a child with the matching 3355
    // value.
    collection194.put(2107648436, "{\"path\":\"$type\",\"config\":{\"TextLabel\":\"'1959d2ca'\",\"CCInstallment\":\"'b4cbdeb2'\",\"GroupBuyLabel\":\"'29a9934a'\",\"SawtoothLabel\":\"'10c5d4b2'\",\"SPLInstallmentLabel\":\"'17656d7a'\",\"ExtraCommissionIcon\":\"'5f7a700b'\",\"OutlineLabel\":\"'3efa9e9e'\"}}");
    collection194.putExpr(111972721, ItemLabelsTemplate2::getLabelsToRender);
    IPropertyCollection collection195 = androidx.biometric.a0.a(propertyFactory, 3575610, "dre-template", -2125735257,
        "custom");
    androidx.biometric.e0.g(collection195, 3355, "1959d2ca", collection194, collection195);
    IPropertyCollection collection196 = androidx.biometric.a0.a(propertyFactory, 3355, "b4cbdeb2", 3575610, "dre-template");
    androidx.biometric.e0.g(collection196, -2125735257, "custom", collection194, collection196);
    IPropertyCollection collection197 = androidx.biometric.a0.a(propertyFactory, -2125735257, "custom", 3575610,
        "dre-template");
    androidx.biometric.e0.g(collection197, 3355, "29a9934a", collection194, collection197);
    IPropertyCollection collection198 = androidx.biometric.a0.a(propertyFactory, 3575610, "dre-template", -2125735257,
        "custom");
    androidx.biometric.e0.g(collection198, 3355, "10c5d4b2", collection194, collection198);
    IPropertyCollection collection199 = androidx.biometric.a0.a(propertyFactory, -2125735257, "custom", 3355, "17656d7a");
    androidx.biometric.e0.g(collection199, 3575610, "dre-template", collection194, collection199);
    IPropertyCollection collection200 = androidx.biometric.a0.a(propertyFactory, 3355, "5f7a700b", 3575610, "dre-template");
    androidx.biometric.e0.g(collection200, -2125735257, "custom", collection194, collection200);
    IPropertyCollection collection201 = androidx.biometric.a0.a(propertyFactory, -2125735257, "custom", 3355, "3efa9e9e");
    androidx.biometric.e0.g(collection201, 3575610, "dre-template", collection194, collection201);
    return collection194;
  }

  /**
   * Unlike the item-rooted getters in the other templates, this path starts at "data".
   */
  private static Object getLabelsToRender(com.alibaba.fastjson.a ctx) {
    return androidx.biometric.g0.a(ctx, "data", "itemLabelsProps", "labelsToRender");
  }
}
