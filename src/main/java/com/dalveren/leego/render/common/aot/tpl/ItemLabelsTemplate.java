/*
 * Builds a root with two child views, each wrapping a nested "custom" node that receives the whole
 * item unchanged. Three display expressions control visibility. The root's comes from a c.e check
 * ending in "hideEmptyPromotionLabelRow". The two children's come from the same "hasNewLabels"
 * check with opposite branches.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ItemLabelsTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "454fbc48", 3575610, "dre-template");
        // The branch is inverted compared with the other display getters: a true check from c.e
        // gives "none", hiding the root, and false gives "flex".
        root.putExpr(1671764162, ItemLabelsTemplate::getPromotionDisplay);
        IPropertyCollection button = androidx.biometric.a0.a(factory, 587430648, "center", -1221029593, "18");
        button.put(1970025654, "4");
        button.put(3575610, "view");
        button.put(3355, "cba3c69f");
        button.put(113126854, "100%");
        button.put(122090044, "flex-start");
        button.put(695731883, "row");
        // This view and button2 (bound to getNewLabelDisplay) test identical arguments with
        // opposite branches. A true check gives button2 "flex" and this view "none"; false gives
        // the reverse.
        button.putExpr(1671764162, ItemLabelsTemplate::getNewLabelFallbackDisplay);
        root.getChildren().add(button);
        IPropertyCollection custom = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "66edcf72");
        custom.put(-2125735257, "custom");
        // getLabelData and getRawData both return the item itself, so the two custom nodes are
        // handed the same object.
        custom.putExpr(111972721, ItemLabelsTemplate::getLabelData);
        button.getChildren().add(custom);
        IPropertyCollection button2 = androidx.biometric.a0.a(factory, 1970025654, "4", 3355, "f6e634c8");
        button2.put(3575610, "view");
        button2.putExpr(1671764162, ItemLabelsTemplate::getNewLabelDisplay);
        root.getChildren().add(button2);
        IPropertyCollection custom2 = androidx.biometric.a0.a(factory, 3355, "38a77462", 3575610, "dre-template");
        custom2.put(-2125735257, "custom");
        custom2.putExpr(111972721, ItemLabelsTemplate::getRawData);
        button2.getChildren().add(custom2);
        return root;
    }

    /**
     * Uses the same arguments as getNewLabelFallbackDisplayValue but returns the opposite strings.
     * Changing the path in only one of them would let both views show, or neither.
     */
    private static Object getNewLabelDisplayValue(com.alibaba.fastjson.a item) {
        return androidx.browser.c.e(item, "data", "itemLabelsProps", "hasNewLabels") ? "flex" : "none";
    }

    private static Object getRawDataValue(com.alibaba.fastjson.a item) {
        return item;
    }

    private static Object getLabelDataValue(com.alibaba.fastjson.a item) {
        return item;
    }

    private static Object getPromotionDisplayValue(com.alibaba.fastjson.a item) {
        return androidx.browser.c.e(item, "data", "itemLabelsProps", "hideEmptyPromotionLabelRow") ? "none" : "flex";
    }

    private static Object getNewLabelFallbackDisplayValue(com.alibaba.fastjson.a item) {
        return androidx.browser.c.e(item, "data", "itemLabelsProps", "hasNewLabels") ? "none" : "flex";
    }

    public static Object getNewLabelDisplay(com.alibaba.fastjson.a item) {
        return getNewLabelDisplayValue(item);
    }

    public static Object getRawData(com.alibaba.fastjson.a item) {
        return getRawDataValue(item);
    }

    public static Object getLabelData(com.alibaba.fastjson.a item) {
        return getLabelDataValue(item);
    }

    public static Object getPromotionDisplay(com.alibaba.fastjson.a item) {
        return getPromotionDisplayValue(item);
    }

    public static Object getNewLabelFallbackDisplay(com.alibaba.fastjson.a item) {
        return getNewLabelFallbackDisplayValue(item);
    }
}
