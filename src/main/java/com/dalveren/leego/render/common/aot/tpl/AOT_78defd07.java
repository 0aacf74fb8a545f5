/*
 * Builds the property tree for template 78defd07: a row root with three children added in order, a
 * left image, a view wrapping a text, and a right image. Fixed layout numbers are stored with put,
 * and the other values are bound through putExpr to public getters that forward to private
 * readers. Every reader looks under label in the context, mostly below label and data. The root's
 * value under 1671764162 is reduced to flex or none from label and type.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_78defd07 {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(
            IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 587430648, "center", 3355, "78defd07");
        root.put(3575610, "dre-template");
        root.put(695731883, "row");
        root.putExpr(-887955139, AOT_78defd07::getMarginRight);
        // This is a string chosen between flex and none, not raw context data; see
        // readSawtoothDisplay.
        root.putExpr(1671764162, AOT_78defd07::getSawtoothDisplay);

        IPropertyCollection leftImage = androidx.biometric.a0.a(factory, 3355, "508d70f7", 3575610, "image");
        leftImage.putExpr(111972721, AOT_78defd07::getLeftHoles);
        // The left image's 113126854 and -1221029593 values come from readSvgConfigWidth and
        // readSvgHeight, and the right image's from readSvgWidth and readSvgConfigHeight. Each
        // width reader and each height reader asks for the same svgConfig path, so both images are
        // given the same two values.
        leftImage.putExpr(113126854, AOT_78defd07::getSvgConfigWidth);
        leftImage.putExpr(-1221029593, AOT_78defd07::getSvgHeight);
        root.getChildren().add(leftImage);

        // The middle view has a fixed 16 under -1221029593, while the images on either side take
        // that key from svgConfig height, so the two can differ.
        IPropertyCollection view = androidx.biometric.a0.a(factory, 3575610, "view", 143541095, "2");
        view.put(-396426912, "4");
        view.put(3355, "df2ba364");
        view.put(679766083, "4");
        view.put(-1502084711, "2");
        view.put(-1221029593, "16");
        view.putExpr(605322756, AOT_78defd07::getColor);
        root.getChildren().add(view);

        IPropertyCollection text = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#FFFFFF");
        text.put(3355, "08d431ba");
        text.putExpr(111972721, AOT_78defd07::getLabel);
        text.putExpr(-1586082113, AOT_78defd07::getFontSize);
        // The text is nested in the view, not added to root, so root's children are leftImage,
        // view and rightImage in that order.
        view.getChildren().add(text);

        IPropertyCollection rightImage = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "466f3b45");
        rightImage.putExpr(113126854, AOT_78defd07::getSvgWidth);
        rightImage.putExpr(-1221029593, AOT_78defd07::getSvgConfigHeight);
        rightImage.putExpr(111972721, AOT_78defd07::getRightHoles);
        root.getChildren().add(rightImage);

        return root;
    }

    private static Object readMarginRight(com.alibaba.fastjson.a context) {
        // Fields directly under data (marginRight, color, label) go through g0.a. Deeper svgConfig
        // and style fields go through d.c with one more name.
        return androidx.biometric.g0.a(context, "label", "data", "marginRight");
    }

    private static Object readSawtoothDisplay(com.alibaba.fastjson.a context) {
        // The helper is given the context, label, the field name type and the literal
        // SawtoothLabel. True gives "flex" and false gives "none", so the root's value under
        // 1671764162 is one of just those two strings.
        return androidx.appcompat.view.menu.c.h(context, "label", "type", "SawtoothLabel")
                ? "flex"
                : "none";
    }

    private static Object readRightHoles(com.alibaba.fastjson.a context) {
        // leftHoles and rightHoles are separate svgConfig fields, so the two images can receive
        // different values here even though their sizes share paths.
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "rightHoles");
    }

    private static Object readLeftHoles(com.alibaba.fastjson.a context) {
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "leftHoles");
    }

    private static Object readSvgConfigWidth(com.alibaba.fastjson.a context) {
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "width");
    }

    private static Object readSvgHeight(com.alibaba.fastjson.a context) {
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "height");
    }

    private static Object readColor(com.alibaba.fastjson.a context) {
        return androidx.biometric.g0.a(context, "label", "data", "color");
    }

    private static Object readLabel(com.alibaba.fastjson.a context) {
        return androidx.biometric.g0.a(context, "label", "data", "label");
    }

    private static Object readFontSize(com.alibaba.fastjson.a context) {
        // Read from data and style rather than svgConfig, while the text's 94842723 value stays
        // fixed at #FFFFFF from creation.
        return androidx.core.provider.d.c(context, "label", "data", "style", "fontSize");
    }

    private static Object readSvgWidth(com.alibaba.fastjson.a context) {
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "width");
    }

    private static Object readSvgConfigHeight(com.alibaba.fastjson.a context) {
        return androidx.core.provider.d.c(context, "label", "data", "svgConfig", "height");
    }

    /**
     * The public getters forward unchanged to their private readers, and getProperty refers to
     * them by method reference.
     */
    public static Object getLeftHoles(com.alibaba.fastjson.a context) {
        return readLeftHoles(context);
    }

    public static Object getSvgWidth(com.alibaba.fastjson.a context) {
        return readSvgWidth(context);
    }

    public static Object getSvgHeight(com.alibaba.fastjson.a context) {
        return readSvgHeight(context);
    }

    public static Object getSvgConfigHeight(com.alibaba.fastjson.a context) {
        return readSvgConfigHeight(context);
    }

    public static Object getSawtoothDisplay(com.alibaba.fastjson.a context) {
        return readSawtoothDisplay(context);
    }

    public static Object getFontSize(com.alibaba.fastjson.a context) {
        return readFontSize(context);
    }

    public static Object getMarginRight(com.alibaba.fastjson.a context) {
        return readMarginRight(context);
    }

    public static Object getColor(com.alibaba.fastjson.a context) {
        return readColor(context);
    }

    public static Object getLabel(com.alibaba.fastjson.a context) {
        return readLabel(context);
    }

    public static Object getRightHoles(com.alibaba.fastjson.a context) {
        return readRightHoles(context);
    }

    public static Object getSvgConfigWidth(com.alibaba.fastjson.a context) {
        return readSvgConfigWidth(context);
    }
}
