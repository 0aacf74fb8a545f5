/*
 * Assembles a fixed tree of IPropertyCollection nodes each time getProperty runs, setting constant
 * properties under integer keys and binding expression properties to the private static resolvers
 * below. Every resolver takes the bound fastjson data and passes androidx.biometric.c0.c the path
 * item1, itemLabelsProps, renderComponents, together with index 0 and further keys. So every
 * expression in this tree reads component 0. Some nodes are linked with getChildren().add; others
 * appear only in calls to androidx.biometric.e0.g together with another node. The class has no
 * fields, so separate calls share no state.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.addon.periodicevent.impl.IndexedValueReader;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Holds only static members; the pair 3355 and "4c812aaa" passed when the root is built matches
 * the class suffix, and AOT_4cadcd67 passes the same pair for one of its nested dre-template
 * nodes.
 */
public final class AOT_4c812aaa {

    // Builds the template's property tree; expressions are evaluated against the bound data.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root gets five expressions; together they fix its margin, shrink, max width, height
        // and visibility from component 0, while only the dre-template type is constant.
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(factory, 881039699, "1", 3355, "4c812aaa");
        propertyCollection.put(3575610, "dre-template");
        // Margin goes through androidx.biometric.b0.d with the keys data, labelStyle, marginRight.
        // The flexShrink and maxWidth expressions below use a different helper and put labelStyle
        // straight after the index, without data.
        propertyCollection.putExpr(-887955139, AOT_4c812aaa::resolveLabelMarginRight);
        propertyCollection.putExpr(-1454606755, AOT_4c812aaa::resolveLabelFlexShrink);
        propertyCollection.putExpr(-1662432227, AOT_4c812aaa::resolveLabelMaxWidth);
        propertyCollection.putExpr(-1221029593, AOT_4c812aaa::resolveHeight);
        // This expression always yields the String flex or none, never null, so the root's
        // visibility is set for any input.
        propertyCollection.putExpr(1671764162, AOT_4c812aaa::resolveGroupBuyLabelVisibility);
        // First node attached under the root; its expressions take hairlineWidth and
        // data.primaryColor from component 0.
        IPropertyCollection propertyCollection1 = androidx.biometric.a0.a(factory, 695731883, "row", 881039699, "1");
        propertyCollection1.put(122090044, "center");
        propertyCollection1.put(3355, "9b5096fe");
        propertyCollection1.put(587430648, "center");
        propertyCollection1.put(529642498, "hidden");
        propertyCollection1.put(3575610, "view");
        propertyCollection1.putExpr(310371557, AOT_4c812aaa::resolveHairlineWidth);
        propertyCollection1.putExpr(292087426, AOT_4c812aaa::resolveLabelPrimaryColor);
        propertyCollection.getChildren().add(propertyCollection1);
        // Its one expression reads data.primaryColor, the same path its parent already binds under
        // another key.
        IPropertyCollection propertyCollection2 = androidx.biometric.a0.a(factory, -396426912, "1", 587430648, "center");
        propertyCollection2.put(3355, "9e339bc7");
        propertyCollection2.put(143541095, "1");
        propertyCollection2.put(679766083, "1");
        propertyCollection2.put(3575610, "view");
        propertyCollection2.put(122090044, "center");
        propertyCollection2.put(-1502084711, "1");
        propertyCollection2.putExpr(605322756, AOT_4c812aaa::resolvePrimaryColor);
        propertyCollection1.getChildren().add(propertyCollection2);
        IPropertyCollection propertyCollection3 = androidx.biometric.a0.a(factory, 3355, "9229e475", 113126854, "13");
        propertyCollection3.put(587430648, "center");
        propertyCollection3.put(-1221029593, "13");
        propertyCollection3.put(122090044, "center");
        // propertyCollection2 and propertyCollection3 are both handed to androidx.biometric.e0.g;
        // no getChildren().add call in this method names propertyCollection3, yet it gets the
        // image node as a child just below.
        androidx.biometric.e0.g(propertyCollection3, 3575610, "view", propertyCollection2, propertyCollection3);
        IPropertyCollection propertyCollection4 = androidx.biometric.a0.a(factory, 3355, "82ae4b96", -62830230, "0");
        propertyCollection4.put(-1802976921, "1");
        propertyCollection4.put(3575610, "image");
        propertyCollection4.put(-1454606755, "1");
        // Key 111972721 carries data.image here and data.text on the text node, so the same key
        // holds different fields depending on the node.
        propertyCollection4.putExpr(111972721, AOT_4c812aaa::resolveImage);
        propertyCollection3.getChildren().add(propertyCollection4);
        IPropertyCollection propertyCollection5 = androidx.biometric.a0.a(factory, -396426912, "4", -1454606755, "1");
        propertyCollection5.put(122090044, "center");
        propertyCollection5.put(679766083, "4");
        propertyCollection5.put(3355, "53667973");
        androidx.biometric.e0.g(propertyCollection5, 3575610, "view", propertyCollection1, propertyCollection5);
        // Text node: colour, weight, text and size all come from data of component 0; ellipsis is
        // its only fixed styling value besides the view type.
        IPropertyCollection propertyCollection6 = androidx.biometric.a0.a(factory, 102977279, "1", 3355, "427b5443");
        propertyCollection6.put(-930515806, "ellipsis");
        propertyCollection6.put(3575610, "text");
        propertyCollection6.putExpr(94842723, AOT_4c812aaa::resolvePrimaryColorAlt);
        propertyCollection6.putExpr(598800822, AOT_4c812aaa::resolveFontWeight);
        propertyCollection6.putExpr(111972721, AOT_4c812aaa::resolveText);
        propertyCollection6.putExpr(-1586082113, AOT_4c812aaa::resolveFontSize);
        propertyCollection5.getChildren().add(propertyCollection6);
        return propertyCollection;
    }

    /**
     * The only resolver here that calls androidx.biometric.b0.d; it passes index 0 and three
     * trailing keys where most others pass two.
     */
    private static Object resolveLabelMarginRight(com.alibaba.fastjson.a data) {
        return androidx.biometric.b0.d(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "labelStyle", "marginRight"
        );
    }
    /**
     * Reads labelStyle.flexShrink beside data rather than inside it, unlike the margin path;
     * resolveLabelMaxWidth reads labelStyle the same way.
     */
    private static Object resolveLabelFlexShrink(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "labelStyle", "flexShrink"
        );
    }
    private static Object resolveFontWeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "fontWeight"
        );
    }
    private static Object resolveText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "text"
        );
    }
    private static Object resolveFontSize(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "fontSize"
        );
    }
    private static Object resolveLabelMaxWidth(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "labelStyle", "maxWidth"
        );
    }
    private static Object resolveHeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "height"
        );
    }
    /**
     * Returns flex only when androidx.appcompat.h.g(0, components, "type", "GroupBuyLabel") is
     * true; any other type, or a false result for any reason, hides the root with none.
     */
    private static Object resolveGroupBuyLabelVisibility(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "type", "GroupBuyLabel"
        ) ? "flex" : "none";
    }
    /**
     * Calls IndexedValueReader.readAt with one key, hairlineWidth, instead of a path that starts
     * with data.
     */
    private static Object resolveHairlineWidth(com.alibaba.fastjson.a data) {
        return IndexedValueReader.readAt(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "hairlineWidth"
        );
    }
    /**
     * Same index and path as resolvePrimaryColor and resolvePrimaryColorAlt; the three return
     * equal values and differ only in the node and key they are bound to.
     */
    private static Object resolveLabelPrimaryColor(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "primaryColor"
        );
    }
    private static Object resolvePrimaryColor(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "primaryColor"
        );
    }
    /**
     * Feeds the image node's 111972721 key from data.image of component 0.
     */
    private static Object resolveImage(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "image"
        );
    }
    private static Object resolvePrimaryColorAlt(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "primaryColor"
        );
    }
}
