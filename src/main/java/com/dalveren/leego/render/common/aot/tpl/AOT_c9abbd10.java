/*
 * Builds a fixed property tree for one template and exposes static readers that pull values out of
 * a fastjson input. getProperty starts from a root made by a factory helper and fills it with
 * literal strings and expression entries under numeric keys. It then builds the node v_0 with its
 * text child v_0_0, and finally v_1 and v_2, which are handed to helper calls together with root
 * and v_1 rather than added through getChildren(). Every read method passes index 2 and the same
 * three path strings to the lookup and then picks one field from the result. Every public get
 * method simply returns what its private read twin returns.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.addon.periodicevent.impl.IndexedValueReader;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_c9abbd10 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The helper receives the factory plus two numeric keys, each followed by a string, and
        // the collection it returns is the root that the rest of the method fills and finally
        // returns.
        IPropertyCollection root = androidx.biometric.a0.a(factory, 587430648, "center", 881039699, "1");
        root.put(3355,"c9abbd10");
        root.put(695731883,"row");
        root.put(3575610,"dre-template");
        root.put(122090044,"center");
        root.put(292087426,"#EE4D2D");
        root.put(529642498,"hidden");

        // Four expression entries follow the literal values; they point at static members of other
        // classes instead of fixed strings.
        root.putExpr(310371557, s1.A);
        root.putExpr(-1221029593, r1.A);
        root.putExpr(-887955139, q1.A);
        root.putExpr(1671764162, x1.b);

        // v_0 reuses several keys also set on root, with its own values: 3575610 holds "view" here
        // but "dre-template" on root, so each node carries a separate set.
        IPropertyCollection v_0 = androidx.biometric.a0.a(factory, 679766083, "4", 3355, "de783928");
        v_0.put(143541095,"1");
        v_0.put(-1502084711,"1");
        v_0.put(-1454606755,"1");
        v_0.put(3575610,"view");
        v_0.put(-1089145580,"flex-start");
        v_0.put(605322756,"#EE4D2D");
        v_0.put(122090044,"center");
        v_0.put(-396426912,"4");

        v_0.putExpr(-1221029593, g1.B);

        // v_0 is added to root's children before v_0_0 exists; v_0_0 is added to v_0's own
        // children later on.
        root.getChildren().add(v_0);

        IPropertyCollection v_0_0 = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", 3355, "84632909");
        v_0_0.put(3575610,"text");

        v_0_0.putExpr(-1586082113, c1.C);
        v_0_0.putExpr(598800822, y0.M);
        v_0_0.putExpr(111972721, t1.A);

        v_0.getChildren().add(v_0_0);

        // v_1 sets -396426912 to "2" where v_0 used "4", and repeats 587430648 = "center" from
        // root.
        IPropertyCollection v_1 = androidx.biometric.a0.a(factory, 122090044, "center", -396426912, "2");
        v_1.put(3575610,"view");
        v_1.put(3355,"4737baee");
        v_1.put(605322756,"#FFFFFF");
        v_1.put(679766083,"2");
        v_1.put(-1454606755,"1");
        v_1.put(587430648,"center");
        // Unlike v_0, v_1 is not added through getChildren() here; it goes, with one more
        // expression entry and with root, to this helper call.
        androidx.appcompat.app.l.f(v_1, -1221029593, q0.C, root, v_1);

        // Key 94842723 holds "#EE4D2D" here but "#FFFFFF" on v_0_0, so the two text nodes differ
        // in that value.
        IPropertyCollection v_2 = androidx.biometric.a0.a(factory, 94842723, "#EE4D2D", 3355, "50a37a88");
        v_2.put(3575610,"text");

        v_2.putExpr(598800822, k1.A);
        v_2.putExpr(111972721, i1.A);
        com.google.firebase.datatransport.a.d(v_2, -1586082113, j1.A, v_1, v_2);
        return root;
    }

    /**
     * Unlike the other readers, hairlineWidth is taken through IndexedValueReader rather than
     * through the helpers that take "data" as a path string.
     */
    private static Object readHairlineWidth(com.alibaba.fastjson.a data) {
        return IndexedValueReader.read(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "hairlineWidth");
    }

    /**
     * readBoxHeight, readIndicatorHeight and readLabelHeight make the identical call with "data"
     * and "height", so all three return the same value for the same input.
     */
    private static Object readBoxHeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readTenure(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "tenure");
    }

    private static Object readTenureFontSize(com.alibaba.fastjson.a data) {
        // Style fields take one more path string, "tenureStyle" then "fontSize", and go through a
        // different helper than the single-field reads.
        return androidx.biometric.b0.d(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "tenureStyle", "fontSize");
    }

    private static Object readMarginRight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "marginRight");
    }

    private static Object readSplDisplay(com.alibaba.fastjson.a data) {
        // Turns the boolean the helper returns for "type" and "SPLInstallmentLabel" into a display
        // value: "flex" when true, "none" when false.
        return androidx.appcompat.h.g(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "type", "SPLInstallmentLabel") ? "flex" : "none";
    }

    private static Object readIndicatorHeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readCaptionFontSize(com.alibaba.fastjson.a data) {
        // Same two-level pattern as the tenure style reads, but under "captionStyle".
        return androidx.biometric.b0.d(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "captionStyle", "fontSize");
    }

    private static Object readCaptionFontWeight(com.alibaba.fastjson.a data) {
        return androidx.biometric.b0.d(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "captionStyle", "fontWeight");
    }

    private static Object readCaptionText(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "captionText");
    }

    private static Object readLabelHeight(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "height");
    }

    private static Object readTenureFontWeight(com.alibaba.fastjson.a data) {
        return androidx.biometric.b0.d(2, androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"), "data", "tenureStyle", "fontWeight");
    }


    /**
     * The public getters add nothing of their own, so getBoxHeight, getIndicatorHeight and
     * getLabelHeight return the same value for the same input.
     */
    public static Object getCaptionFontSize(com.alibaba.fastjson.a data) {
        return readCaptionFontSize(data);
    }

    public static Object getTenureFontSize(com.alibaba.fastjson.a data) {
        return readTenureFontSize(data);
    }

    public static Object getLabelHeight(com.alibaba.fastjson.a data) {
        return readLabelHeight(data);
    }

    public static Object getCaptionText(com.alibaba.fastjson.a data) {
        return readCaptionText(data);
    }

    public static Object getTenure(com.alibaba.fastjson.a data) {
        return readTenure(data);
    }

    public static Object getCaptionFontWeight(com.alibaba.fastjson.a data) {
        return readCaptionFontWeight(data);
    }

    public static Object getHairlineWidth(com.alibaba.fastjson.a data) {
        return readHairlineWidth(data);
    }

    public static Object getBoxHeight(com.alibaba.fastjson.a data) {
        return readBoxHeight(data);
    }

    public static Object getIndicatorHeight(com.alibaba.fastjson.a data) {
        return readIndicatorHeight(data);
    }

    public static Object getTenureFontWeight(com.alibaba.fastjson.a data) {
        return readTenureFontWeight(data);
    }

    public static Object getSplDisplay(com.alibaba.fastjson.a data) {
        return readSplDisplay(data);
    }

    public static Object getMarginRight(com.alibaba.fastjson.a data) {
        return readMarginRight(data);
    }
}
