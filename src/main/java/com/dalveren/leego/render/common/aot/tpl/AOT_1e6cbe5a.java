/*
 * Exposes static value functions, each taking one argument of type com.alibaba.fastjson.a, plus
 * getProperty, which assembles a tree of IPropertyCollection nodes through a factory and returns
 * its root. The value functions either return the argument unchanged or first pass it with the
 * keys "data", "itemBadgesProps" and "rightBadges" to androidx.biometric.c0.c. That result goes
 * with the index 1 and further keys to another helper, and boolean results become the string
 * "flex" or "none". Each public getX only forwards to its private xValue counterpart. No fields
 * are declared, so every result depends only on the argument and the calls can be made in any
 * order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Holds no fields, so nothing carries over between calls and two calls with the same argument
 * reach the helpers with the same inputs.
 */
public final class AOT_1e6cbe5a {
    /**
     * Returns the argument itself; echoDataValue, echoBadgesValue and echoPropsValue below have
     * the same body, so the four differ only in name.
     */
    private static Object echoItemValue(com.alibaba.fastjson.a json) {
        return json;
    }

    private static Object echoDataValue(com.alibaba.fastjson.a json) {
        return json;
    }

    private static Object echoBadgesValue(com.alibaba.fastjson.a json) {
        return json;
    }

    private static Object echoPropsValue(com.alibaba.fastjson.a json) {
        return json;
    }

    private static Object badgePromotionFlexValue(com.alibaba.fastjson.a json) {
        // Gives "flex" when androidx.appcompat.h.g returns true for index 1, the c0.c result for
        // the badge path, the key "type" and the value "BadgePromotion", and "none" for a false
        // result.
        return androidx.appcompat.h.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "type",
                "BadgePromotion") ? "flex" : "none";
    }

    /**
     * Maps the boolean from androidx.appcompat.app.l.g, called with index 1, the badge path result
     * and the keys "data", "isTH", to "flex" or "none"; isTHFlexAltValue has the same body and so
     * always returns the same string for the same argument.
     */
    private static Object isTHFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"),
                "data", "isTH") ? "flex" : "none";
    }

    private static Object isTHFlexAltValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"),
                "data", "isTH") ? "flex" : "none";
    }

    /**
     * Built like isTHFlexValue, but the last key is "showDiscountText", so only that entry's
     * boolean picks between "flex" and "none".
     */
    private static Object showDiscountTextFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"),
                "data", "showDiscountText") ? "flex" : "none";
    }

    /**
     * Returns whatever androidx.biometric.b0.d gives for index 1, the badge path result and the
     * keys "data", "badgeSize", "height", with no conversion or default added here.
     */
    private static Object badgeHeightValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.b0.d(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "height");
    }

    /**
     * Uses androidx.constraintlayout.core.motion.utils.d.c instead of b0.d with the final keys
     * "data", "source", and returns its result as is.
     */
    private static Object sourceValue(com.alibaba.fastjson.a json) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "data", "source");
    }

    /**
     * Same shape as isTHFlexValue with the key "isNotTH"; isNotTHFlexAltValue repeats it exactly.
     */
    private static Object isNotTHFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"),
                "data", "isNotTH") ? "flex" : "none";
    }

    private static Object isNotTHFlexAltValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.app.l.g(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"),
                "data", "isNotTH") ? "flex" : "none";
    }

    /**
     * badgeWidthExtraValue, badgeWidthValue and badgeWidthAltValue all end with "badgeSize",
     * "width", so their three getters return the same value for one argument.
     */
    private static Object badgeWidthExtraValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.b0.d(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }

    private static Object badgeWidthValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.b0.d(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }

    private static Object badgeWidthAltValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.b0.d(1, androidx.biometric.c0.c(json, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }

    /**
     * Every public getter from here on calls only its private value method, so changing a private
     * method changes exactly one getter's result.
     */
    public static Object getEchoProps(com.alibaba.fastjson.a json) {
        return echoPropsValue(json);
    }

    public static Object getBadgeWidth(com.alibaba.fastjson.a json) {
        return badgeWidthValue(json);
    }

    public static Object getEchoBadges(com.alibaba.fastjson.a json) {
        return echoBadgesValue(json);
    }

    public static Object getBadgePromotionFlex(com.alibaba.fastjson.a json) {
        return badgePromotionFlexValue(json);
    }

    public static Object getIsTHFlex(com.alibaba.fastjson.a json) {
        return isTHFlexValue(json);
    }

    public static Object getShowDiscountTextFlex(com.alibaba.fastjson.a json) {
        return showDiscountTextFlexValue(json);
    }

    public static Object getSource(com.alibaba.fastjson.a json) {
        return sourceValue(json);
    }

    public static Object getBadgeWidthAlt(com.alibaba.fastjson.a json) {
        return badgeWidthAltValue(json);
    }

    public static Object getEchoItem(com.alibaba.fastjson.a json) {
        return echoItemValue(json);
    }

    public static Object getBadgeWidthExtra(com.alibaba.fastjson.a json) {
        return badgeWidthExtraValue(json);
    }

    public static Object getEchoData(com.alibaba.fastjson.a json) {
        return echoDataValue(json);
    }

    public static Object getIsTHFlexAlt(com.alibaba.fastjson.a json) {
        return isTHFlexAltValue(json);
    }

    public static Object getBadgeHeight(com.alibaba.fastjson.a json) {
        return badgeHeightValue(json);
    }

    public static Object getIsNotTHFlexAlt(com.alibaba.fastjson.a json) {
        return isNotTHFlexAltValue(json);
    }

    public static Object getIsNotTHFlex(com.alibaba.fastjson.a json) {
        return isNotTHFlexValue(json);
    }

    // Builds the property tree of template 1e6cbe5a.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root comes from androidx.biometric.a0.a with the factory and two integer-key and
        // string-value pairs. The later nodes are made the same way, with their pairs in varying
        // order. The root's one putExpr takes a static field reference instead of a string
        // literal.
        IPropertyCollection collection = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "1e6cbe5a");
        collection.putExpr(1671764162, com.facebook.appevents.k.o);
        // collection1 is handed to androidx.biometric.e0.g together with the root and one more
        // pair; unlike every later node it gets no getChildren().add call in this method.
        IPropertyCollection collection1 = androidx.biometric.a0.a(factory, 747804969, "absolute", 3575610, "view");
        collection1.put(108511772, "0");
        collection1.put(695731883, "row");
        androidx.biometric.e0.g(collection1, 3355, "87af23c5", collection, collection1);
        // collection2 and then collection3 are added to collection1's children, and the order of
        // the add calls sets their order in the list.
        IPropertyCollection collection2 = androidx.biometric.a0.a(factory, 108511772, "0", 3575610, "image");
        collection2.put(747804969, "absolute");
        collection2.put(3355, "c5daf53c");
        collection2.putExpr(-1221029593, com.google.android.exoplayer2.i2.p);
        collection2.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.o.p);
        collection2.putExpr(113126854, com.google.android.datatransport.runtime.s.q);
        collection1.getChildren().add(collection2);
        // collection3 becomes the parent of collection4, collection6 and collection8, added in
        // that order.
        IPropertyCollection collection3 = androidx.biometric.a0.a(factory, 122090044, "center", 587430648, "center");
        collection3.put(3355, "c88e4649");
        collection3.put(3575610, "view");
        collection3.put(529642498, "hidden");
        collection3.putExpr(113126854, com.google.android.datatransport.runtime.scheduling.persistence.d0.r);
        collection3.putExpr(-1221029593, com.facebook.j.q);
        collection1.getChildren().add(collection3);
        IPropertyCollection collection4 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "255dbe83");
        collection4.putExpr(1671764162, com.facebook.h.r);
        collection3.getChildren().add(collection4);
        // collection5, collection7, collection10 and collection12 each carry the literals
        // "dre-template" and "custom" and one putExpr under the same key, and each is the only
        // child of its parent.
        IPropertyCollection collection5 = androidx.biometric.a0.a(factory, 3355, "684fbb32", -2125735257, "custom");
        collection5.put(3575610, "dre-template");
        collection5.putExpr(111972721, com.facebook.i.p);
        collection4.getChildren().add(collection5);
        IPropertyCollection collection6 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "7da54c6d");
        collection6.putExpr(1671764162, com.facebook.l.r);
        collection3.getChildren().add(collection6);
        IPropertyCollection collection7 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                "dre-template");
        collection7.put(3355, "894c5fdf");
        collection7.putExpr(111972721, com.facebook.k.q_2);
        collection6.getChildren().add(collection7);
        // collection8 receives two children, collection9 and collection11, and each of those holds
        // one leaf.
        IPropertyCollection collection8 = androidx.biometric.a0.a(factory, 3355, "dbb2c5a7", 3575610, "view");
        collection8.putExpr(1671764162, com.facebook.appevents.n.p);
        collection3.getChildren().add(collection8);
        IPropertyCollection collection9 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "4cf57eb0");
        collection9.putExpr(1671764162, com.facebook.appevents.j.r);
        collection8.getChildren().add(collection9);
        IPropertyCollection collection10 = androidx.biometric.a0.a(factory, 3355, "3a3190de", 3575610, "dre-template");
        collection10.put(-2125735257, "custom");
        collection10.putExpr(111972721, com.google.android.datatransport.cct.b.r);
        collection9.getChildren().add(collection10);
        IPropertyCollection collection11 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "c4f8abad");
        collection11.putExpr(1671764162, com.google.android.datatransport.runtime.scheduling.persistence.t.m);
        collection8.getChildren().add(collection11);
        IPropertyCollection collection12 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                "custom");
        collection12.put(3355, "784a22df");
        collection12.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.l.r);
        collection11.getChildren().add(collection12);
        // Only the root is returned; the rest of the tree is reached through the getChildren lists
        // filled above.
        return collection;
    }

}
