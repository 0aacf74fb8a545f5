/*
 * Builds the tree for template "1cbfc587": a root with four view children, each wrapping one
 * "custom" node. Each view takes its 1671764162 value, and each custom node its 111972721 value,
 * from a static field, so only tags and types are literal. The readers come in two kinds. Four
 * return the input object itself, and four turn a check under undefined, itemPriceProps into
 * "flex" or "none" for a display property. The public getters only delegate.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_1cbfc587 {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root's literals are "flex-start", "center" and "row". Its four views are added in
        // order view1, view3, view5, view7, so that is their child order.
        IPropertyCollection root0 = androidx.biometric.a0.a(factory, 122090044, "flex-start", 3575610,
                "dre-template");
        root0.put(587430648, "center");
        root0.put(695731883, "row");
        root0.put(3355, "1cbfc587");

        IPropertyCollection view1 = androidx.biometric.a0.a(factory, 3355, "e583cced", 3575610, "view");
        view1.putExpr(1671764162, com.google.android.exoplayer2.h1.p);
        root0.getChildren().add(view1);

        // Each custom node carries "dre-template" under 3575610, the same value the root has under
        // that key, and "custom" under -2125735257.
        IPropertyCollection custom2 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        custom2.put(3355, "99ebfb4f");
        custom2.putExpr(111972721, com.google.android.exoplayer2.j1.r);
        view1.getChildren().add(custom2);

        IPropertyCollection view3 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "8e81ed6f");
        view3.putExpr(1671764162, com.google.android.exoplayer2.k1.m);
        root0.getChildren().add(view3);

        IPropertyCollection custom4 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                "dre-template");
        custom4.put(3355, "55007f29");
        custom4.putExpr(111972721, com.google.android.exoplayer2.l1.o);
        view3.getChildren().add(custom4);

        IPropertyCollection view5 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "edd751a6");
        view5.putExpr(1671764162, com.google.android.exoplayer2.m1.n);
        root0.getChildren().add(view5);

        IPropertyCollection custom6 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "4e0c2ffc");
        custom6.put(3575610, "dre-template");
        custom6.putExpr(111972721, com.google.android.exoplayer2.source.ads.a.o);
        view5.getChildren().add(custom6);

        IPropertyCollection view7 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "4a085aeb");
        view7.putExpr(1671764162, com.google.android.exoplayer2.source.chunk.d.m);
        root0.getChildren().add(view7);

        // The four view/custom pairs differ in their literals only by tag; what sets them apart is
        // the static field each passes to putExpr.
        IPropertyCollection custom8 = androidx.biometric.a0.a(factory, 3355, "6d7dc6de", -2125735257, "custom");
        custom8.put(3575610, "dre-template");
        custom8.putExpr(111972721, com.facebook.appevents.o.o);
        view7.getChildren().add(custom8);

        return root0;
    }

    /**
     * Returns the fastjson object unchanged. readRawData2, readRawData3 and readRawData4 do the
     * same, so all four getRawData getters hand back the very instance they were given.
     */
    private static Object readRawData(com.alibaba.fastjson.a data) {
        return data;
    }

    private static Object readPriceDisplay(com.alibaba.fastjson.a data) {
        // Yields "flex" when the check on shouldHidePrice under undefined, itemPriceProps passes,
        // and "none" otherwise.
        return androidx.browser.c.e(data, "undefined", "itemPriceProps", "shouldHidePrice") ? "flex" : "none";
    }

    private static Object readRawData4(com.alibaba.fastjson.a data) {
        return data;
    }

    /**
     * Follows the same pattern for showPriceRange. Each of the four display readers checks a
     * different key under the same parent path.
     */
    private static Object readPriceRangeDisplay(com.alibaba.fastjson.a data) {
        return androidx.browser.c.e(data, "undefined", "itemPriceProps", "showPriceRange") ? "flex" : "none";
    }

    private static Object readRawData3(com.alibaba.fastjson.a data) {
        return data;
    }

    private static Object readDiscountDisplay(com.alibaba.fastjson.a data) {
        return androidx.browser.c.e(data, "undefined", "itemPriceProps", "showDiscount") ? "flex" : "none";
    }

    private static Object readRawData2(com.alibaba.fastjson.a data) {
        return data;
    }

    private static Object readSinglePriceDisplay(com.alibaba.fastjson.a data) {
        return androidx.browser.c.e(data, "undefined", "itemPriceProps", "showSinglePrice") ? "flex" : "none";
    }

    /**
     * The getters are listed in a different order from the readers, but each calls only the reader
     * with the matching name.
     */
    public static Object getRawData(com.alibaba.fastjson.a data) {
        return readRawData(data);
    }

    public static Object getPriceRangeDisplay(com.alibaba.fastjson.a data) {
        return readPriceRangeDisplay(data);
    }

    public static Object getRawData2(com.alibaba.fastjson.a data) {
        return readRawData2(data);
    }

    public static Object getSinglePriceDisplay(com.alibaba.fastjson.a data) {
        return readSinglePriceDisplay(data);
    }

    public static Object getDiscountDisplay(com.alibaba.fastjson.a data) {
        return readDiscountDisplay(data);
    }

    public static Object getRawData3(com.alibaba.fastjson.a data) {
        return readRawData3(data);
    }

    public static Object getPriceDisplay(com.alibaba.fastjson.a data) {
        return readPriceDisplay(data);
    }

    public static Object getRawData4(com.alibaba.fastjson.a data) {
        return readRawData4(data);
    }
}
