/*
 * Builds a four-level tree: root, then a row view, then an icon wrapper holding an image and a
 * label view holding a text node. Every item-dependent value comes from
 * com.google.firebase.datatransport.a.b with "data" and one field name, so the accessors differ
 * only in that name. Several keys share a source: three keys on the label view all use
 * "labelBorderWidth", and the icon wrapper's key 605322756 and the label view's key 292087426 both
 * use "labelBorderColor". The public getters only forward; getFlexShrink forwards to
 * getLabelFlexShrinkValue.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class LabelRowTemplate {
    // Builds the template's property tree; keys are hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "4bed726d", 3575610, "dre-template");
        // The row has fixed entries plus three item-driven ones: the "labelFlexShrink",
        // "labelMaxWidth" and "labelMarginRight" fields.
        IPropertyCollection row = androidx.biometric.a0.a(factory, 3355, "3e70af8f", 3575610, "view");
        row.put(529642498, "hidden");
        row.put(-1089145580, "flex-start");
        row.put(122090044, "center");
        row.put(695731883, "row");
        // Key -1454606755 here follows the item's "labelFlexShrink" field. The label view further
        // down sets the same key to a constant "1".
        row.putExpr(-1454606755, LabelRowTemplate::getFlexShrink);
        row.putExpr(-1662432227, LabelRowTemplate::getLabelMaxWidth);
        row.putExpr(-887955139, LabelRowTemplate::getLabelMarginRight);
        root.getChildren().add(row);
        // The icon wrapper's key 605322756 is bound to "labelBorderColor".
        // ComingSoonOverlayTemplate fixes that key to "#D0011B85", and TitleTemplate fixes it to
        // "#ffffff".
        IPropertyCollection iconWrapper = androidx.biometric.a0.a(factory, 587430648, "center", 609634231, "1");
        iconWrapper.put(1466337535, "1");
        iconWrapper.put(122090044, "center");
        iconWrapper.put(3355, "0148903b");
        iconWrapper.put(3575610, "view");
        iconWrapper.putExpr(605322756, LabelRowTemplate::getLabelBorderColor);
        row.getChildren().add(iconWrapper);
        // The image's two size keys come from separate fields, "iconWidth" and "iconHeight".
        // Unlike the overlay templates, which feed both size keys from one "width" field, this
        // image can have different width and height.
        IPropertyCollection iconImg = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "d82a7c8a");
        iconImg.putExpr(113126854, LabelRowTemplate::getIconWidth);
        iconImg.putExpr(-1221029593, LabelRowTemplate::getIconHeight);
        iconImg.putExpr(111972721, LabelRowTemplate::getIconImage);
        iconWrapper.getChildren().add(iconImg);
        // The label view mixes seven constants with four border expressions. The width expressions
        // all resolve to the "labelBorderWidth" field and the color expression to
        // "labelBorderColor".
        IPropertyCollection labelView = androidx.biometric.a0.a(factory, 3575610, "view", -1032412580, "1");
        labelView.put(-1820411228, "1");
        labelView.put(-396426912, "4");
        labelView.put(-567450431, "0");
        labelView.put(122090044, "center");
        labelView.put(-1454606755, "1");
        labelView.put(3355, "359d4470");
        labelView.put(679766083, "4");
        // Keys 437428916, 974989221 and 162135789 are bound to getBorderWidth, getLabelBorderWidth
        // and getLabelBorderWidthAlt. All three helpers pass "data", "labelBorderWidth", so one
        // field sets all three keys.
        labelView.putExpr(437428916, LabelRowTemplate::getBorderWidth);
        labelView.putExpr(292087426, LabelRowTemplate::getBorderColor);
        labelView.putExpr(974989221, LabelRowTemplate::getLabelBorderWidth);
        labelView.putExpr(162135789, LabelRowTemplate::getLabelBorderWidthAlt);
        row.getChildren().add(labelView);
        // The text node has two constants, "ellipsis" and "1", and four entries taken from
        // same-named item fields: textColor, fontWeight, text and fontSize.
        IPropertyCollection labelText = androidx.biometric.a0.a(factory, 3355, "4a1f5965", 3575610, "text");
        labelText.put(-930515806, "ellipsis");
        labelText.put(102977279, "1");
        labelText.putExpr(94842723, LabelRowTemplate::getTextColor);
        labelText.putExpr(598800822, LabelRowTemplate::getFontWeight);
        labelText.putExpr(111972721, LabelRowTemplate::getText);
        labelText.putExpr(-1586082113, LabelRowTemplate::getFontSize);
        labelView.getChildren().add(labelText);
        return root;
    }

    private static Object getLabelFlexShrinkValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelFlexShrink");
    }

    private static Object getLabelMaxWidthValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelMaxWidth");
    }

    /**
     * getLabelBorderWidthAltValue, getBorderWidthValue and getLabelBorderWidthValue are
     * argument-for-argument identical. Editing one changes only the key bound to its public
     * getter.
     */
    private static Object getLabelBorderWidthAltValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelBorderWidth");
    }

    private static Object getTextColorValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "textColor");
    }

    private static Object getFontWeightValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "fontWeight");
    }

    private static Object getTextValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "text");
    }

    private static Object getFontSizeValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "fontSize");
    }

    private static Object getLabelMarginRightValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelMarginRight");
    }

    /**
     * getLabelBorderColorValue and getBorderColorValue pass identical arguments, so the icon
     * wrapper and the label view take their color keys from one field.
     */
    private static Object getLabelBorderColorValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelBorderColor");
    }

    private static Object getIconWidthValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "iconWidth");
    }

    private static Object getIconHeightValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "iconHeight");
    }

    private static Object getIconImageValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "iconImage");
    }

    private static Object getBorderWidthValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelBorderWidth");
    }

    private static Object getBorderColorValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelBorderColor");
    }

    private static Object getLabelBorderWidthValue(com.alibaba.fastjson.a item) {
        return com.google.firebase.datatransport.a.b(item, "data", "labelBorderWidth");
    }

    public static Object getLabelBorderWidth(com.alibaba.fastjson.a item) {
        return getLabelBorderWidthValue(item);
    }

    public static Object getBorderWidth(com.alibaba.fastjson.a item) {
        return getBorderWidthValue(item);
    }

    public static Object getLabelBorderColor(com.alibaba.fastjson.a item) {
        return getLabelBorderColorValue(item);
    }

    public static Object getLabelMarginRight(com.alibaba.fastjson.a item) {
        return getLabelMarginRightValue(item);
    }

    public static Object getText(com.alibaba.fastjson.a item) {
        return getTextValue(item);
    }

    public static Object getFlexShrink(com.alibaba.fastjson.a item) {
        return getLabelFlexShrinkValue(item);
    }

    public static Object getFontSize(com.alibaba.fastjson.a item) {
        return getFontSizeValue(item);
    }

    public static Object getFontWeight(com.alibaba.fastjson.a item) {
        return getFontWeightValue(item);
    }

    public static Object getBorderColor(com.alibaba.fastjson.a item) {
        return getBorderColorValue(item);
    }

    public static Object getIconWidth(com.alibaba.fastjson.a item) {
        return getIconWidthValue(item);
    }

    public static Object getLabelMaxWidth(com.alibaba.fastjson.a item) {
        return getLabelMaxWidthValue(item);
    }

    public static Object getTextColor(com.alibaba.fastjson.a item) {
        return getTextColorValue(item);
    }

    public static Object getIconImage(com.alibaba.fastjson.a item) {
        return getIconImageValue(item);
    }

    public static Object getLabelBorderWidthAlt(com.alibaba.fastjson.a item) {
        return getLabelBorderWidthAltValue(item);
    }

    public static Object getIconHeight(com.alibaba.fastjson.a item) {
        return getIconHeightValue(item);
    }
}
