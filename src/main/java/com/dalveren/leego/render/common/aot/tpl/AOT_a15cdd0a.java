/*
 * Builds template "a15cdd0a": a root carrying eight constant entries and four expressions, plus
 * one text child with two constants and four expressions. Unlike the templates that pick an
 * element from a list path, every getter here reads a plain key path starting at "data". Seven of
 * them pass two keys to the same helper, and getLabelMaxWidth passes three keys to a different
 * one. The "dre-template" pair is set here by a separate put rather than in the creating call.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a15cdd0a {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 122090044, "center", 3355, "a15cdd0a");
        propertyCollection.put(-1089145580, "flex-start");
        propertyCollection.put(-1454606755, "1");
        propertyCollection.put(-1221029593, "16");
        propertyCollection.put(679766083, "4");
        propertyCollection.put(605322756, "transparent");
        propertyCollection.put(881039699, "1");
        propertyCollection.put(-396426912, "4");
        propertyCollection.put(3575610, "dre-template");
        propertyCollection.putExpr(310371557, AOT_a15cdd0a::getHairlineWidth);
        propertyCollection.putExpr(-887955139, AOT_a15cdd0a::getMarginRight);
        // getColor reads the same "data" and "color" path as getTextColor, so the root's key
        // 292087426 and the child's key 94842723 are fed one value.
        propertyCollection.putExpr(292087426, AOT_a15cdd0a::getColor);
        // The label width comes from the nested path "data", "labelStyle", "maxWidth", read
        // through a three-key helper instead of the two-key one the other getters use.
        propertyCollection.putExpr(-1662432227, AOT_a15cdd0a::getLabelMaxWidth);
        {
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 102977279, "1", 3355, "f714a366");
            child.put(-930515806, "ellipsis");
            child.put(3575610, "text");
            child.putExpr(94842723, AOT_a15cdd0a::getTextColor);
            child.putExpr(-1586082113, AOT_a15cdd0a::getFontSize);
            child.putExpr(598800822, AOT_a15cdd0a::getFontWeight);
            child.putExpr(111972721, AOT_a15cdd0a::getLabel);
            // The text child is the root's only child here, and it is appended once its
            // expressions are in place.
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    /**
     * Each getter returns the Object found at its path unchanged; this class applies no default,
     * so whatever the helper returns for an absent key reaches the collection's caller.
     */
    private static Object getLabel(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "label");
    }

    private static Object getFontSize(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontSize");
    }

    private static Object getFontWeight(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "fontWeight");
    }

    private static Object getTextColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "color");
    }

    private static Object getLabelMaxWidth(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "data", "labelStyle", "maxWidth");
    }

    private static Object getHairlineWidth(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "hairlineWidth");
    }

    private static Object getColor(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "color");
    }

    private static Object getMarginRight(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "marginRight");
    }
}
