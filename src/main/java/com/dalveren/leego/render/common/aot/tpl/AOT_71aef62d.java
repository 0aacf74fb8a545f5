/*
 * Builds the property tree for template 71aef62d: a row root with two branches, a caption view
 * holding a caption text, then a tenure view holding a tenure text. Fixed values are stored with
 * put, while sizes, texts, font settings and the root's value under 1671764162 are bound with
 * putExpr to public getters. Each getter forwards to a private reader. Every reader first resolves
 * the path item0, itemLabelsProps, renderComponents from the context, then passes that result with
 * index 0 to a second helper.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.addon.periodicevent.impl.IndexedFieldReader;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_71aef62d {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(
            IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 695731883, "row", 122090044, "center");
        root.put(529642498, "hidden");
        root.put(292087426, "#EE4D2D");
        root.put(881039699, "1");
        root.put(587430648, "center");
        root.put(3355, "71aef62d");
        root.put(3575610, "dre-template");
        root.putExpr(310371557, AOT_71aef62d::getHairlineWidth);
        root.putExpr(-887955139, AOT_71aef62d::getMarginRight);
        // Root, captionView (through getDataHeight) and tenureView (through getIconHeight) all set
        // key -1221029593 from readers that ask for the same data and height path. The three
        // therefore read the same source, and changing the path in only one reader splits them
        // apart.
        root.putExpr(-1221029593, AOT_71aef62d::getItemHeight);
        // The value here is a string chosen between flex and none, not raw label data; see
        // readSplInstallmentDisplay.
        root.putExpr(1671764162, AOT_71aef62d::getSplInstallmentDisplay);

        // The two branches swap the colour pair. The caption view stores #EE4D2D under 605322756
        // and its text #FFFFFF under 94842723, while the tenure view stores #FFFFFF and its text
        // #EE4D2D.
        IPropertyCollection captionView = androidx.biometric.a0.a(factory, 605322756, "#EE4D2D", -1454606755, "1");
        captionView.put(-1089145580, "flex-start");
        captionView.put(-396426912, "4");
        captionView.put(3355, "5e775984");
        captionView.put(3575610, "view");
        captionView.put(143541095, "1");
        captionView.put(-1502084711, "1");
        captionView.put(122090044, "center");
        captionView.put(679766083, "4");
        captionView.putExpr(-1221029593, AOT_71aef62d::getDataHeight);
        // Added before tenureView, so the caption branch is the root's first child and the tenure
        // branch its second.
        root.getChildren().add(captionView);

        IPropertyCollection captionText = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", 3355, "c0009c66");
        captionText.put(3575610, "text");
        captionText.putExpr(-1586082113, AOT_71aef62d::getCaptionFontSize);
        captionText.putExpr(111972721, AOT_71aef62d::getCaptionText);
        captionText.putExpr(598800822, AOT_71aef62d::getCaptionFontWeight);
        captionView.getChildren().add(captionText);

        IPropertyCollection tenureView = androidx.biometric.a0.a(factory, 3355, "35b6e40c", -1454606755, "1");
        tenureView.put(122090044, "center");
        tenureView.put(679766083, "2");
        tenureView.put(-396426912, "2");
        tenureView.put(3575610, "view");
        tenureView.put(605322756, "#FFFFFF");
        tenureView.put(587430648, "center");
        tenureView.putExpr(-1221029593, AOT_71aef62d::getIconHeight);
        root.getChildren().add(tenureView);

        IPropertyCollection tenureText = androidx.biometric.a0.a(factory, 94842723, "#EE4D2D", 3575610, "text");
        tenureText.put(3355, "265336a1");
        tenureText.putExpr(598800822, AOT_71aef62d::getTenureFontWeight);
        tenureText.putExpr(111972721, AOT_71aef62d::getTenure);
        tenureText.putExpr(-1586082113, AOT_71aef62d::getTenureFontSize);
        tenureView.getChildren().add(tenureText);

        return root;
    }

    private static Object readHairlineWidth(com.alibaba.fastjson.a context) {
        // Unlike the other readers, this one names no data segment. It asks IndexedFieldReader for
        // hairlineWidth directly on the renderComponents result, with index 0.
        return IndexedFieldReader.readField(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "hairlineWidth");
    }

    private static Object readMarginRight(com.alibaba.fastjson.a context) {
        // Two-name paths (data and then a field) go through d.c, and three-name paths (data, a
        // style object and then a field) go through b0.d. Each reader repeats the renderComponents
        // lookup on every call.
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "marginRight");
    }

    private static Object readTenure(com.alibaba.fastjson.a context) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "tenure");
    }

    private static Object readTenureFontSize(com.alibaba.fastjson.a context) {
        // Reads data, tenureStyle, fontSize. readTenureFontWeight reads the sibling fontWeight
        // under the same tenureStyle object.
        return androidx.biometric.b0.d(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "tenureStyle", "fontSize");
    }

    private static Object readItemHeight(com.alibaba.fastjson.a context) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readSplInstallmentDisplay(com.alibaba.fastjson.a context) {
        // The helper gets index 0, the renderComponents result, the field name type and the
        // literal SPLInstallmentLabel. A true result yields "flex" and false yields "none", so
        // whatever the data holds, the root receives one of just those two strings.
        return androidx.appcompat.h.g(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "type",
                "SPLInstallmentLabel")
                ? "flex"
                : "none";
    }

    private static Object readDataHeight(com.alibaba.fastjson.a context) {
        // Same call as readItemHeight and readIconHeight; it only feeds the caption view's copy of
        // that value.
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readCaptionFontSize(com.alibaba.fastjson.a context) {
        // The caption style fields mirror the tenure ones: captionStyle and fontSize here,
        // captionStyle and fontWeight in readCaptionFontWeight.
        return androidx.biometric.b0.d(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "captionStyle", "fontSize");
    }

    private static Object readCaptionText(com.alibaba.fastjson.a context) {
        // The caption text is read as a plain data field, while its font size and weight come one
        // level deeper from captionStyle.
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "captionText");
    }

    private static Object readCaptionFontWeight(com.alibaba.fastjson.a context) {
        return androidx.biometric.b0.d(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "captionStyle", "fontWeight");
    }

    private static Object readIconHeight(com.alibaba.fastjson.a context) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readTenureFontWeight(com.alibaba.fastjson.a context) {
        return androidx.biometric.b0.d(0,
                androidx.biometric.c0.c(context, "item0", "itemLabelsProps", "renderComponents"), "data", "tenureStyle", "fontWeight");
    }

    /**
     * The public getters only forward to their private readers. getProperty binds them by method
     * reference, so each must keep taking one context argument and returning Object to match what
     * putExpr accepts.
     */
    public static Object getItemHeight(com.alibaba.fastjson.a context) {
        return readItemHeight(context);
    }

    public static Object getTenure(com.alibaba.fastjson.a context) {
        return readTenure(context);
    }

    public static Object getSplInstallmentDisplay(com.alibaba.fastjson.a context) {
        return readSplInstallmentDisplay(context);
    }

    public static Object getTenureFontSize(com.alibaba.fastjson.a context) {
        return readTenureFontSize(context);
    }

    public static Object getDataHeight(com.alibaba.fastjson.a context) {
        return readDataHeight(context);
    }

    public static Object getHairlineWidth(com.alibaba.fastjson.a context) {
        return readHairlineWidth(context);
    }

    public static Object getTenureFontWeight(com.alibaba.fastjson.a context) {
        return readTenureFontWeight(context);
    }

    public static Object getCaptionFontSize(com.alibaba.fastjson.a context) {
        return readCaptionFontSize(context);
    }

    public static Object getCaptionText(com.alibaba.fastjson.a context) {
        return readCaptionText(context);
    }

    public static Object getMarginRight(com.alibaba.fastjson.a context) {
        return readMarginRight(context);
    }

    public static Object getIconHeight(com.alibaba.fastjson.a context) {
        return readIconHeight(context);
    }

    public static Object getCaptionFontWeight(com.alibaba.fastjson.a context) {
        return readCaptionFontWeight(context);
    }
}
