/*
 * Builds a property tree for a filter drawer panel. The root collection holds fixed size and
 * placement values and four expressions: device height, the whole bound data, a draggable flag and
 * a width taken from "filterPanelView". A second collection, seeded with "dre-template" and
 * "custom", is handed to a helper together with the root. Only the root is returned.
 */
package com.dalveren.leego.render.common.aot.tpl;

public final class FilterPanelDrawerTemplate {
  private static Object enableDraggableOf(com.alibaba.fastjson.a android_data) {
    // This helper and deviceHeightOf read top-level keys, while widthOf reads under
    // "filterPanelView". None of the helpers in this class use the "data" prefix that most
    // templates here use.
    return androidx.appcompat.view.menu.e.e(android_data, "enableFilterDrawerDraggable");
  }

  private static Object deviceHeightOf(com.alibaba.fastjson.a android_data) {
    return androidx.appcompat.view.menu.e.e(android_data, "deviceHeight");
  }

  /**
   * Passes the bound data through unchanged.
   */
  private static Object panelDataOf(com.alibaba.fastjson.a android_data) {
    // Because the whole object is returned, key 111972721 is bound to the complete data and not to
    // a single field of it.
    return android_data;
  }

  private static Object widthOf(com.alibaba.fastjson.a android_data) {
    return com.google.firebase.datatransport.a.b(android_data, "filterPanelView", "width");
  }

    public static Object getPanelData(com.alibaba.fastjson.a data) {
        return panelDataOf(data);
    }

    public static Object getWidth(com.alibaba.fastjson.a data) {
        return widthOf(data);
    }

    public static Object getEnableDraggable(com.alibaba.fastjson.a data) {
        return enableDraggableOf(data);
    }

    public static Object getDeviceHeight(com.alibaba.fastjson.a data) {
        return deviceHeightOf(data);
    }

  /**
   * Builds the property tree; keys are the hash codes of the property names.
   */
  public static com.dalveren.leego.render.common.IPropertyCollection getProperty(
      com.dalveren.leego.render.common.IPropertyCollectionFactory factory) {
    com.dalveren.leego.render.common.IPropertyCollection collection = androidx.biometric.a0.a(factory,
        2942932, "FilterPanelDrawer", 3317767, "0");
    collection.put(-962590849, "right");
    collection.put(113126854, "100%");
    collection.put(747804969, "absolute");
    collection.put(108511772, "0");
    collection.put(-1221029593, "100%");
    // These "@{''}" strings are stored with put as plain literals, so any evaluation of them is
    // left to whoever reads the collection.
    collection.put(-1013295167, "@{''}");
    collection.put(3355, "f38faaa3");
    collection.put(-1012968068, "@{''}");
    collection.put(-2125735257, "Drawer");
    collection.put(3575610, "dre-template");
    collection.putExpr(1443643779, FilterPanelDrawerTemplate::getDeviceHeight);
    collection.putExpr(111972721, FilterPanelDrawerTemplate::getPanelData);
    collection.putExpr(-900587599, FilterPanelDrawerTemplate::getEnableDraggable);
    collection.putExpr(-1463483926, FilterPanelDrawerTemplate::getWidth);
    com.dalveren.leego.render.common.IPropertyCollection collection2 = androidx.biometric.a0.a(factory,
        3575610, "dre-template", -2125735257, "custom");
    // Unlike the other templates here, this child is not attached through getChildren().add. It is
    // passed to a helper together with the root, and the root is still what is returned.
    androidx.biometric.e0.g(collection2, 3355, "95aeb460", collection, collection2);
    return collection;
  }
}
