/*
 * Builds a property tree whose root takes its height from item1.itemLabelsProps.
 * propertyCollection1 is the parent of three row nodes. Each row's visibility depends on a call to
 * androidx.browser.b.f with a fixed check value, 1, 2 or 3, and the size of renderComponents. Each
 * row holds five children in the same order: a dre-template node, then an image node for component
 * 0, 1 or 2, then three more dre-template nodes. Every image node shows only for the ImageLabel
 * type and takes data.height and data.source from its component. Every dre-template node receives
 * the whole bound data object through a pass-through resolver. One of them carries the id of
 * AOT_4c812aaa, whose expressions all read component 0.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Only static members; getProperty is the sole public entry, and every private resolver is used
 * only as a method reference bound into the tree.
 */
public final class AOT_4cadcd67 {

    // Builds the template's property tree; expressions are evaluated against the bound data.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // Root with id 4cadcd67; its height comes from resolveItemHeight, and unlike the rows and
        // image nodes it has no visibility expression.
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(factory, 695731883, "row", 529642498, "hidden");
        propertyCollection.put(587430648, "center");
        propertyCollection.put(3355, "4cadcd67");
        propertyCollection.put(3575610, "dre-template");
        propertyCollection.put(122090044, "flex-start");
        propertyCollection.putExpr(-1221029593, AOT_4cadcd67::resolveItemHeight);
        IPropertyCollection propertyCollection1 = androidx.biometric.a0.a(factory, 3355, "f9276301", 695731883, "row");
        propertyCollection1.put(3575610, "view");
        // propertyCollection1 is passed to androidx.biometric.e0.g with the root and the value
        // 100% rather than added with getChildren().add; after this it is parent to all three
        // rows.
        androidx.biometric.e0.g(propertyCollection1, 113126854, "100%", propertyCollection, propertyCollection1);
        // First row: its visibility check passes 1, while its image reads component 0, so each
        // row's check value is one higher than the component index it shows.
        IPropertyCollection propertyCollection2 = androidx.biometric.a0.a(factory, 3355, "9cdafed5", 695731883, "row");
        propertyCollection2.put(3575610, "view");
        propertyCollection2.putExpr(1671764162, AOT_4cadcd67::resolveComponentsVisibleAt1);
        propertyCollection1.getChildren().add(propertyCollection2);
        // Embeds the template whose id matches AOT_4c812aaa; since that class reads index 0 for
        // every property, it draws on the same component as this row's image.
        IPropertyCollection propertyCollection3 = androidx.biometric.a0.a(factory, 3355, "4c812aaa", 3575610, "dre-template");
        propertyCollection3.put(-2125735257, "custom");
        propertyCollection3.putExpr(111972721, AOT_4cadcd67::passThroughBadgeValue);
        propertyCollection2.getChildren().add(propertyCollection3);
        // Image for component 0: none unless its type is ImageLabel; height and source come from
        // that component's data block.
        IPropertyCollection propertyCollection4 = androidx.biometric.a0.a(factory, 3575610, "image", -1454606755, "1");
        propertyCollection4.put(-1802976921, "1");
        propertyCollection4.put(-62830230, "0");
        propertyCollection4.put(3355, "a120eb1a");
        propertyCollection4.putExpr(1671764162, AOT_4cadcd67::resolveImageLabelVisibleAt0);
        propertyCollection4.putExpr(-1221029593, AOT_4cadcd67::resolveDataHeightAt0);
        propertyCollection4.putExpr(111972721, AOT_4cadcd67::resolveSourceAt0);
        propertyCollection2.getChildren().add(propertyCollection4);
        // Like the first custom node, the three after the image each receive the whole data
        // object, so a nested template must read from the root data, not from one component.
        IPropertyCollection propertyCollection5 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "853ad7ac");
        propertyCollection5.put(3575610, "dre-template");
        propertyCollection5.putExpr(111972721, AOT_4cadcd67::passThroughPriceValue);
        propertyCollection2.getChildren().add(propertyCollection5);
        IPropertyCollection propertyCollection6 = androidx.biometric.a0.a(factory, 3355, "04108319", -2125735257, "custom");
        propertyCollection6.put(3575610, "dre-template");
        propertyCollection6.putExpr(111972721, AOT_4cadcd67::passThroughSubtitleValue);
        propertyCollection2.getChildren().add(propertyCollection6);
        IPropertyCollection propertyCollection7 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        propertyCollection7.put(3355, "e06c718c");
        propertyCollection7.putExpr(111972721, AOT_4cadcd67::passThroughFooterValue);
        propertyCollection2.getChildren().add(propertyCollection7);
        // Second row with the same shape: check value 2, image at index 1. For example, with three
        // entries under renderComponents the size call yields 3, and 2 and 3 are what
        // androidx.browser.b.f receives.
        IPropertyCollection propertyCollection8 = androidx.biometric.a0.a(factory, 3355, "2ff04613", 695731883, "row");
        propertyCollection8.put(3575610, "view");
        propertyCollection8.putExpr(1671764162, AOT_4cadcd67::resolveComponentsVisibleAt2);
        propertyCollection1.getChildren().add(propertyCollection8);
        IPropertyCollection propertyCollection9 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "1fdb7fce");
        propertyCollection9.put(-2125735257, "custom");
        propertyCollection9.putExpr(111972721, AOT_4cadcd67::passThroughIconValue);
        propertyCollection8.getChildren().add(propertyCollection9);
        // Same constants as the first row's image, with 1 under -1802976921 and -1454606755 and 0
        // under -62830230, but its own id and index 1.
        IPropertyCollection propertyCollection10 = androidx.biometric.a0.a(factory, 3575610, "image", -1802976921, "1");
        propertyCollection10.put(-1454606755, "1");
        propertyCollection10.put(-62830230, "0");
        propertyCollection10.put(3355, "8a1a20de");
        propertyCollection10.putExpr(-1221029593, AOT_4cadcd67::resolveDataHeightAt1);
        propertyCollection10.putExpr(1671764162, AOT_4cadcd67::resolveImageLabelVisibleAt1);
        propertyCollection10.putExpr(111972721, AOT_4cadcd67::resolveSourceAt1);
        propertyCollection8.getChildren().add(propertyCollection10);
        IPropertyCollection propertyCollection11 = androidx.biometric.a0.a(factory, 3355, "f0a79f2b", -2125735257, "custom");
        propertyCollection11.put(3575610, "dre-template");
        propertyCollection11.putExpr(111972721, AOT_4cadcd67::passThroughRowValue);
        propertyCollection8.getChildren().add(propertyCollection11);
        IPropertyCollection propertyCollection12 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        propertyCollection12.put(3355, "0192ff5e");
        propertyCollection12.putExpr(111972721, AOT_4cadcd67::passThroughHeaderValue);
        propertyCollection8.getChildren().add(propertyCollection12);
        IPropertyCollection propertyCollection13 = androidx.biometric.a0.a(factory, 3355, "b68576cf", -2125735257, "custom");
        propertyCollection13.put(3575610, "dre-template");
        propertyCollection13.putExpr(111972721, AOT_4cadcd67::passThroughTitleValue);
        propertyCollection8.getChildren().add(propertyCollection13);
        // Third and last row: check value 3, image at index 2. No node reads index 3 or above, so
        // components past the third get no image here.
        IPropertyCollection propertyCollection14 = androidx.biometric.a0.a(factory, 3355, "72394c7b", 3575610, "view");
        propertyCollection14.put(695731883, "row");
        propertyCollection14.putExpr(1671764162, AOT_4cadcd67::resolveComponentsVisibleAt3);
        propertyCollection1.getChildren().add(propertyCollection14);
        IPropertyCollection propertyCollection15 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        propertyCollection15.put(3355, "2fd75f2f");
        propertyCollection15.putExpr(111972721, AOT_4cadcd67::passThroughCellValue);
        propertyCollection14.getChildren().add(propertyCollection15);
        IPropertyCollection propertyCollection16 = androidx.biometric.a0.a(factory, 3575610, "image", -1802976921, "1");
        propertyCollection16.put(-1454606755, "1");
        propertyCollection16.put(3355, "f7b68c86");
        propertyCollection16.put(-62830230, "0");
        propertyCollection16.putExpr(1671764162, AOT_4cadcd67::resolveImageLabelVisibleAt2);
        propertyCollection16.putExpr(-1221029593, AOT_4cadcd67::resolveDataHeightAt2);
        propertyCollection16.putExpr(111972721, AOT_4cadcd67::resolveSourceAt2);
        propertyCollection14.getChildren().add(propertyCollection16);
        IPropertyCollection propertyCollection17 = androidx.biometric.a0.a(factory, 3355, "b6dc176d", -2125735257, "custom");
        propertyCollection17.put(3575610, "dre-template");
        propertyCollection17.putExpr(111972721, AOT_4cadcd67::passThroughPaddingValue);
        propertyCollection14.getChildren().add(propertyCollection17);
        IPropertyCollection propertyCollection18 = androidx.biometric.a0.a(factory, 3355, "c9abbd10", 3575610, "dre-template");
        propertyCollection18.put(-2125735257, "custom");
        propertyCollection18.putExpr(111972721, AOT_4cadcd67::passThroughBodyValue);
        propertyCollection14.getChildren().add(propertyCollection18);
        IPropertyCollection propertyCollection19 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        propertyCollection19.put(3355, "245cd8b9");
        propertyCollection19.putExpr(111972721, AOT_4cadcd67::passThroughDividerValue);
        propertyCollection14.getChildren().add(propertyCollection19);
        return propertyCollection;
    }

    /**
     * Unlike the other resolvers, takes height directly from itemLabelsProps through
     * androidx.biometric.g0.a rather than from one component.
     */
    private static Object resolveItemHeight(com.alibaba.fastjson.a data) {
        return androidx.biometric.g0.a(data, "item1", "itemLabelsProps", "height");
    }

    /**
     * Calls ExpRT.create on every evaluation and runs its size function on the renderComponents
     * value from androidx.biometric.g0.a, not the androidx.biometric.c0.c form the index-based
     * resolvers use. The result is always flex or none.
     */
    private static Object resolveComponentsVisibleAt1(com.alibaba.fastjson.a data) {
        return androidx.browser.b.f(
            1,
            ExpRT.create(data)
                .call("size", new Object[]{androidx.biometric.g0.a(data, "item1", "itemLabelsProps", "renderComponents")})
                .value()
        ) ? "flex" : "none";
    }

    /**
     * Index 1 goes with the second row; in each image resolver's name the At0, At1 or At2 suffix
     * is the component index, one less than the row's check value.
     */
    private static Object resolveDataHeightAt1(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            1,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "height"
        );
    }

    /**
     * Yields flex only when androidx.appcompat.h.g(1, components, "type", "ImageLabel") is true,
     * none otherwise, so the second row's image stays hidden for other types.
     */
    private static Object resolveImageLabelVisibleAt1(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(
            1,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "type", "ImageLabel"
        ) ? "flex" : "none";
    }

    private static Object resolveSourceAt1(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            1,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "source"
        );
    }

    /**
     * Check value 3 belongs to the third row; like At1 and At2, it evaluates the size expression
     * again each time it runs.
     */
    private static Object resolveComponentsVisibleAt3(com.alibaba.fastjson.a data) {
        return androidx.browser.b.f(
            3,
            ExpRT.create(data)
                .call("size", new Object[]{androidx.biometric.g0.a(data, "item1", "itemLabelsProps", "renderComponents")})
                .value()
        ) ? "flex" : "none";
    }

    private static Object resolveImageLabelVisibleAt2(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(
            2,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "type", "ImageLabel"
        ) ? "flex" : "none";
    }

    /**
     * Height for the third row's image; it reads the same data.height key as the other rows, only
     * the index changes.
     */
    private static Object resolveDataHeightAt2(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            2,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "height"
        );
    }

    private static Object resolveSourceAt2(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            2,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "source"
        );
    }

    /**
     * Component 0's visibility; the first row's image depends on this and on the row's own check
     * with value 1.
     */
    private static Object resolveImageLabelVisibleAt0(com.alibaba.fastjson.a data) {
        return androidx.appcompat.h.g(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "type", "ImageLabel"
        ) ? "flex" : "none";
    }

    private static Object resolveDataHeightAt0(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "height"
        );
    }

    private static Object resolveSourceAt0(com.alibaba.fastjson.a data) {
        return androidx.constraintlayout.core.motion.utils.d.c(
            0,
            androidx.biometric.c0.c(data, "item1", "itemLabelsProps", "renderComponents"),
            "data", "source"
        );
    }

    /**
     * Check value 2 belongs to the second row; it builds the same size expression as the other
     * rows, differing only in the value passed first.
     */
    private static Object resolveComponentsVisibleAt2(com.alibaba.fastjson.a data) {
        return androidx.browser.b.f(
            2,
            ExpRT.create(data)
                .call("size", new Object[]{androidx.biometric.g0.a(data, "item1", "itemLabelsProps", "renderComponents")})
                .value()
        ) ? "flex" : "none";
    }

    /**
     * Returns the bound data object itself, so the nested dre-template node sees the same root
     * data as this template. All twelve pass-through resolvers do exactly this and differ only in
     * the node they are bound to.
     */
    private static Object passThroughIconValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughRowValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughHeaderValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughTitleValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughCellValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughBadgeValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughPaddingValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughBodyValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughDividerValue(com.alibaba.fastjson.a data) {
        return data;
    }
    /**
     * Bound to the 853ad7ac node, the first custom node after the image in the first row.
     */
    private static Object passThroughPriceValue(com.alibaba.fastjson.a data) {
        return data;
    }
    private static Object passThroughSubtitleValue(com.alibaba.fastjson.a data) {
        return data;
    }
    /**
     * Bound to the e06c718c node, the last child of the first row.
     */
    private static Object passThroughFooterValue(com.alibaba.fastjson.a data) {
        return data;
    }
}
