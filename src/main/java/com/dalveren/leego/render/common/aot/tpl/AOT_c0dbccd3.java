/*
 * Builds a label tree. The root's "row" entry sits with two view children: the first holds a
 * caption text and the second a tenure text. Sizes, fonts, texts, margin and visibility are mostly
 * putExpr getters that read fields under "label" in the argument. Each public getter forwards to a
 * private *Value helper. labelHeight, labelHeight2 and labelHeight3 make the identical call, so
 * the root and both boxes each get their own height entry from one field.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_c0dbccd3 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection obj = androidx.biometric.a0.a(factory, 122090044, "center", 3355, "c0dbccd3");
        obj.put(3575610, "dre-template");
        obj.put(695731883, "row");
        obj.put(881039699, "1");
        obj.put(587430648, "center");
        obj.put(292087426, "#EE4D2D");
        obj.put(529642498, "hidden");
        // The root, obj1 and obj3 each register a separate height getter under -1221029593, and
        // all three read "label", "data", "height". A change to that source has to be repeated in
        // all three helpers.
        obj.putExpr(-1221029593, AOT_c0dbccd3::getLabelHeight2);
        // hairlineWidthValue is the only getter here that goes through a.b, and its path "label",
        // "hairlineWidth" skips the "data" level.
        obj.putExpr(310371557, AOT_c0dbccd3::getHairlineWidth);
        // The result is "flex" only when c.h returns true for "label", "type" and
        // "SPLInstallmentLabel". Otherwise it is "none".
        obj.putExpr(1671764162, AOT_c0dbccd3::isSplInstallmentLabelVisible);
        obj.putExpr(-887955139, AOT_c0dbccd3::getMarginRight);
        // The two boxes swap "#EE4D2D" and "#FFFFFF". obj1 holds "#EE4D2D" under 605322756, and
        // its caption text holds "#FFFFFF" under 94842723. obj3 and the tenure text hold them the
        // other way round.
        IPropertyCollection obj1 = androidx.biometric.a0.a(factory, 143541095, "1", 679766083, "4");
        obj1.put(-1502084711, "1");
        obj1.put(605322756, "#EE4D2D");
        obj1.put(3575610, "view");
        obj1.put(-1089145580, "flex-start");
        obj1.put(3355, "84856f1e");
        obj1.put(-1454606755, "1");
        obj1.put(122090044, "center");
        obj1.put(-396426912, "4");
        obj1.putExpr(-1221029593, AOT_c0dbccd3::getLabelHeight3);
        obj.getChildren().add(obj1);
        // The caption text has only its colour, id and type as constants. Its text, font size and
        // font weight all come from getters under "label", "data".
        IPropertyCollection obj2 = androidx.biometric.a0.a(factory, 3355, "53536682", 3575610, "text");
        obj2.put(94842723, "#FFFFFF");
        obj2.putExpr(111972721, AOT_c0dbccd3::getCaptionText);
        obj2.putExpr(-1586082113, AOT_c0dbccd3::getCaptionStyleFontSize);
        obj2.putExpr(598800822, AOT_c0dbccd3::getCaptionStyleFontWeight);
        obj1.getChildren().add(obj2);
        IPropertyCollection obj3 = androidx.biometric.a0.a(factory, -396426912, "2", 587430648, "center");
        obj3.put(3575610, "view");
        obj3.put(3355, "7e609a7e");
        obj3.put(679766083, "2");
        obj3.put(-1454606755, "1");
        obj3.put(605322756, "#FFFFFF");
        obj3.put(122090044, "center");
        obj3.putExpr(-1221029593, AOT_c0dbccd3::getLabelHeight);
        obj.getChildren().add(obj3);
        // The tenure text's value getter is not set with putExpr here. It is passed to o.f
        // together with obj3 and obj4 just before the return.
        IPropertyCollection obj4 = androidx.biometric.a0.a(factory, 94842723, "#EE4D2D", 3355, "a689ad04");
        obj4.put(3575610, "text");
        obj4.putExpr(-1586082113, AOT_c0dbccd3::getTenureStyleFontSize);
        obj4.putExpr(598800822, AOT_c0dbccd3::getTenureStyleFontWeight);
        // Sets the value expression on obj4 and adds it to obj3's children.
        androidx.profileinstaller.o.f(obj4, 111972721, AOT_c0dbccd3::getTenure, obj3, obj4);
        return obj;
    }

    /**
     * Text, height and margin fields use g0.a with "label", "data" and a field name. The font
     * fields use d.c, which goes one level deeper through captionStyle or tenureStyle before
     * fontSize or fontWeight.
     */
    private static Object captionTextValue(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "captionText");
    }

    private static Object splInstallmentLabelVisibleValue(com.alibaba.fastjson.a data) {
        return androidx.appcompat.view.menu.c.h(data, "label", "type", "SPLInstallmentLabel") ? "flex" : "none";
    }

    private static Object tenureStyleFontWeightValue(com.alibaba.fastjson.a data) {
        return androidx.core.provider.d.c(data, "label", "data", "tenureStyle", "fontWeight");
    }

    private static Object tenureValue(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "tenure");
    }

    private static Object labelHeightValue(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "height");
    }

    private static Object hairlineWidthValue(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "label", "hairlineWidth");
    }

    private static Object labelHeight2Value(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "height");
    }

    /**
     * This reads the same "label", "data" object as the heights, but the result is stored on the
     * root only.
     */
    private static Object marginRightValue(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "marginRight");
    }

    private static Object labelHeight3Value(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "label", "data", "height");
    }

    private static Object captionStyleFontSizeValue(com.alibaba.fastjson.a data) {
        return androidx.core.provider.d.c(data, "label", "data", "captionStyle", "fontSize");
    }

    private static Object captionStyleFontWeightValue(com.alibaba.fastjson.a data) {
        return androidx.core.provider.d.c(data, "label", "data", "captionStyle", "fontWeight");
    }

    private static Object tenureStyleFontSizeValue(com.alibaba.fastjson.a data) {
        return androidx.core.provider.d.c(data, "label", "data", "tenureStyle", "fontSize");
    }

    /**
     * These getters are the targets of putExpr and o.f. Each one only forwards, so the private
     * helper alone decides the value.
     */
    public static Object getCaptionText(com.alibaba.fastjson.a data) {
        return captionTextValue(data);
    }

    public static Object isSplInstallmentLabelVisible(com.alibaba.fastjson.a data) {
        return splInstallmentLabelVisibleValue(data);
    }

    public static Object getTenureStyleFontWeight(com.alibaba.fastjson.a data) {
        return tenureStyleFontWeightValue(data);
    }

    public static Object getCaptionStyleFontWeight(com.alibaba.fastjson.a data) {
        return captionStyleFontWeightValue(data);
    }

    public static Object getTenureStyleFontSize(com.alibaba.fastjson.a data) {
        return tenureStyleFontSizeValue(data);
    }

    public static Object getTenure(com.alibaba.fastjson.a data) {
        return tenureValue(data);
    }

    public static Object getLabelHeight(com.alibaba.fastjson.a data) {
        return labelHeightValue(data);
    }

    public static Object getCaptionStyleFontSize(com.alibaba.fastjson.a data) {
        return captionStyleFontSizeValue(data);
    }

    public static Object getHairlineWidth(com.alibaba.fastjson.a data) {
        return hairlineWidthValue(data);
    }

    public static Object getMarginRight(com.alibaba.fastjson.a data) {
        return marginRightValue(data);
    }

    public static Object getLabelHeight2(com.alibaba.fastjson.a data) {
        return labelHeight2Value(data);
    }

    public static Object getLabelHeight3(com.alibaba.fastjson.a data) {
        return labelHeight3Value(data);
    }
}
