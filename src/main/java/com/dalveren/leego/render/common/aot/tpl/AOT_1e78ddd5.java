/*
 * Supplies static value functions and a property tree builder for a second template. Most value
 * functions pass the argument and a key under "data" to com.google.firebase.datatransport.a.b.
 * Four pass "data", "isAdsStyle" and a further key to androidx.biometric.g0.a, and three turn a
 * boolean from androidx.appcompat.view.f.f into "flex" or "none". The remaining two return the
 * argument unchanged, and each public getX forwards to its private xValue method. getProperty
 * creates a root with many literal settings, fills two branches under it and returns the root.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Declares no fields, so every value function depends only on its argument and the helper it
 * calls.
 */
public final class AOT_1e78ddd5 {
    /**
     * Returns the a.b result for the keys "data" and "height" without conversion; the other
     * a.b-based methods differ only in their last key.
     */
    private static Object heightValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "height");
    }

    private static Object usernameValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "username");
    }

    private static Object avatarValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "avatar");
    }

    /**
     * Chooses "flex" when f.f returns true for "data", "shopBadge" and "none" otherwise;
     * shopBadgeValue sends the same two keys to a.b, so one key feeds both a visibility string and
     * a raw value.
     */
    private static Object shopBadgeFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.view.f.f(json, "data", "shopBadge") ? "flex" : "none";
    }

    private static Object shopBadgeValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "shopBadge");
    }

    /**
     * Same mapping as shopBadgeFlexValue, using the key "isNormal".
     */
    private static Object isNormalFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.view.f.f(json, "data", "isNormal") ? "flex" : "none";
    }

    private static Object shopnameValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "shopname");
    }

    /**
     * Same mapping, using the key "isAds".
     */
    private static Object isAdsFlexValue(com.alibaba.fastjson.a json) {
        return androidx.appcompat.view.f.f(json, "data", "isAds") ? "flex" : "none";
    }

    /**
     * Takes its value from g0.a with three keys rather than a.b with two, so the result comes from
     * one level deeper, under "isAdsStyle".
     */
    private static Object marginLeftValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.g0.a(json, "data", "isAdsStyle", "marginLeft");
    }

    private static Object marginRightValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.g0.a(json, "data", "isAdsStyle", "marginRight");
    }

    private static Object shopNameLinesValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.g0.a(json, "data", "isAdsStyle", "shopNameLines");
    }

    /**
     * Has the same body as shopnameValue, so getShopname and getShopnameAlt return the same result
     * for one argument.
     */
    private static Object shopnameAltValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "shopname");
    }

    /**
     * Identical to usernameValue.
     */
    private static Object usernameAltValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "username");
    }

    /**
     * Another g0.a lookup under "isAdsStyle", ending in "shopUserNameMarginBottom".
     */
    private static Object shopUserNameMarginBottomValue(com.alibaba.fastjson.a json) {
        return androidx.biometric.g0.a(json, "data", "isAdsStyle", "shopUserNameMarginBottom");
    }

    private static Object moreTextSizeValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "moreTextSize");
    }

    private static Object primaryColorValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "primaryColor");
    }

    private static Object moreShopsTextValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "moreShopsText");
    }

    /**
     * Identical to primaryColorValue, so two getters expose the same color value.
     */
    private static Object primaryColorAltValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "primaryColor");
    }

    private static Object icRightArrowValue(com.alibaba.fastjson.a json) {
        return com.google.firebase.datatransport.a.b(json, "data", "icRightArrow");
    }

    /**
     * Returns the argument itself, as echoDataValue below also does.
     */
    private static Object echoItemAltValue(com.alibaba.fastjson.a json) {
        return json;
    }

    private static Object echoDataValue(com.alibaba.fastjson.a json) {
        return json;
    }

    /**
     * Every public getter from here on only delegates to its private value method and adds no
     * logic.
     */
    public static Object getUsername(com.alibaba.fastjson.a json) {
        return usernameValue(json);
    }

    public static Object getShopUserNameMarginBottom(com.alibaba.fastjson.a json) {
        return shopUserNameMarginBottomValue(json);
    }

    public static Object getUsernameAlt(com.alibaba.fastjson.a json) {
        return usernameAltValue(json);
    }

    public static Object getAvatar(com.alibaba.fastjson.a json) {
        return avatarValue(json);
    }

    public static Object getShopBadgeFlex(com.alibaba.fastjson.a json) {
        return shopBadgeFlexValue(json);
    }

    public static Object getIsAdsFlex(com.alibaba.fastjson.a json) {
        return isAdsFlexValue(json);
    }

    public static Object getShopname(com.alibaba.fastjson.a json) {
        return shopnameValue(json);
    }

    public static Object getShopNameLines(com.alibaba.fastjson.a json) {
        return shopNameLinesValue(json);
    }

    public static Object getShopBadge(com.alibaba.fastjson.a json) {
        return shopBadgeValue(json);
    }

    public static Object getPrimaryColor(com.alibaba.fastjson.a json) {
        return primaryColorValue(json);
    }

    public static Object getHeight(com.alibaba.fastjson.a json) {
        return heightValue(json);
    }

    public static Object getIsNormalFlex(com.alibaba.fastjson.a json) {
        return isNormalFlexValue(json);
    }

    public static Object getIcRightArrow(com.alibaba.fastjson.a json) {
        return icRightArrowValue(json);
    }

    public static Object getMoreTextSize(com.alibaba.fastjson.a json) {
        return moreTextSizeValue(json);
    }

    public static Object getMarginRight(com.alibaba.fastjson.a json) {
        return marginRightValue(json);
    }

    public static Object getEchoItemAlt(com.alibaba.fastjson.a json) {
        return echoItemAltValue(json);
    }

    public static Object getPrimaryColorAlt(com.alibaba.fastjson.a json) {
        return primaryColorAltValue(json);
    }

    public static Object getMoreShopsText(com.alibaba.fastjson.a json) {
        return moreShopsTextValue(json);
    }

    public static Object getMarginLeft(com.alibaba.fastjson.a json) {
        return marginLeftValue(json);
    }

    public static Object getEchoData(com.alibaba.fastjson.a json) {
        return echoDataValue(json);
    }

    public static Object getShopnameAlt(com.alibaba.fastjson.a json) {
        return shopnameAltValue(json);
    }

    // Builds the property tree of template 1e78ddd5.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The root gets its first two pairs through a0.a and its other settings through put.
        // Strings such as "${${data.clickEventKey}}" and "${${data.impression}}" are stored as
        // literal values, and this method performs no substitution on them.
        IPropertyCollection collection = androidx.biometric.a0.a(factory, 114595, "${${data.clickEventKey}}", 679766083,
                "12");
        collection.put(956705090, "#0000000d");
        collection.put(3575610, "dre-template");
        collection.put(-396426912, "12");
        collection.put(1751725894, "${${data.adsImpression}}");
        collection.put(974989221, "1");
        collection.put(587430648, "center");
        collection.put(3355, "1e78ddd5");
        collection.put(-1502084711, "10");
        collection.put(946376719, "${${data.impression}}");
        collection.put(143541095, "10");
        collection.put(605322756, "#ffffff");
        collection.put(695731883, "row");
        collection.put(113126854, "100%");
        // This is the root's only putExpr, taking a static field reference instead of a string
        // literal.
        collection.putExpr(-1221029593, com.facebook.internal.instrument.b.t);
        // collection1 starts the first branch and, like collection14 later, goes to e0.g together
        // with the root. It gets no add call in this method.
        IPropertyCollection collection1 = androidx.biometric.a0.a(factory, -1221029593, "100%", 587430648, "center");
        collection1.put(695731883, "row");
        collection1.put(3575610, "view");
        collection1.put(-1802976921, "1");
        collection1.put(-62830230, "0");
        collection1.put(-1454606755, "1");
        collection1.put(3355, "efd39699");
        collection1.put(419144785, "#00000016");
        androidx.biometric.e0.g(collection1, 437428916, "1", collection, collection1);
        // collection3 is produced by androidx.browser.a.b, which also receives collection1,
        // collection2 and the factory. The later add puts collection3 first in collection2's
        // children.
        IPropertyCollection collection2 = androidx.biometric.a0.a(factory, 3355, "43e40f60", 3575610, "view");
        IPropertyCollection collection3 = androidx.browser.a.b(collection1, collection2, factory, -1221029593, "40");
        collection3.put(3575610, "image");
        collection3.put(881039699, "20");
        collection3.put(292087426, "#ffffff");
        collection3.put(529642498, "hidden");
        collection3.put(310371557, "2");
        collection3.put(3355, "98c92182");
        collection3.put(113126854, "40");
        collection3.putExpr(111972721, com.facebook.appevents.internal.a.p);
        collection2.getChildren().add(collection3);
        // collection4 becomes collection2's second child and holds one image leaf, collection5.
        IPropertyCollection collection4 = androidx.biometric.a0.a(factory, -1383228885, "0", 3355, "01b609e1");
        collection4.put(3575610, "view");
        collection4.put(108511772, "0");
        collection4.put(747804969, "absolute");
        collection4.putExpr(1671764162, com.google.android.exoplayer2.j1.t);
        collection2.getChildren().add(collection4);
        IPropertyCollection collection5 = androidx.biometric.a0.a(factory, 3575610, "image", -1221029593, "16");
        collection5.put(3355, "98cf55e1");
        collection5.put(113126854, "16");
        collection5.putExpr(111972721, com.google.android.exoplayer2.k1.o);
        collection4.getChildren().add(collection5);
        // collection6 and collection10 are both added to collection1. Each holds two text nodes
        // and a "dre-template" node. collection6 sets the keys 941004998 and -887955139 as literal
        // "10" and "4".
        IPropertyCollection collection6 = androidx.biometric.a0.a(factory, -62830230, "0", -1454606755, "1");
        collection6.put(122090044, "center");
        collection6.put(-1802976921, "1");
        collection6.put(605322756, "#ffffff");
        collection6.put(695731883, "column");
        collection6.put(941004998, "10");
        collection6.put(-887955139, "4");
        collection6.put(-1221029593, "100%");
        collection6.put(3575610, "view");
        collection6.put(3355, "7b75d4d1");
        collection6.putExpr(1671764162, com.google.android.exoplayer2.l1.q);
        collection1.getChildren().add(collection6);
        // collection7 stores "1" under the key 102977279 as a literal, where its counterpart
        // collection11 uses putExpr for that key.
        IPropertyCollection collection7 = androidx.biometric.a0.a(factory, 598800822, "700", 102977279, "1");
        collection7.put(-930515806, "ellipsis");
        collection7.put(-1586082113, "14");
        collection7.put(3355, "1c6daff0");
        collection7.put(2086035242, "4");
        collection7.put(3575610, "text");
        collection7.putExpr(111972721, com.google.android.exoplayer2.m1.p);
        collection6.getChildren().add(collection7);
        // collection8 stores "4" under the key 2086035242 as a literal, where collection12 uses
        // putExpr for the same key.
        IPropertyCollection collection8 = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#0000008a");
        collection8.put(3355, "51414183");
        collection8.put(2086035242, "4");
        collection8.put(-1586082113, "12");
        collection8.putExpr(111972721, com.google.android.exoplayer2.source.ads.a.q);
        collection6.getChildren().add(collection8);
        IPropertyCollection collection9 = androidx.biometric.a0.a(factory, 3355, "f7610e11", -2125735257, "custom");
        collection9.put(3575610, "dre-template");
        collection9.putExpr(111972721, com.google.android.exoplayer2.source.chunk.d.o);
        collection6.getChildren().add(collection9);
        // Mirrors collection6 but fills the keys 941004998 and -887955139 through putExpr instead
        // of literals, alongside its own putExpr under 1671764162.
        IPropertyCollection collection10 = androidx.biometric.a0.a(factory, -1802976921, "1", 3355, "32e869e0");
        collection10.put(695731883, "column");
        collection10.put(3575610, "view");
        collection10.put(-62830230, "0");
        collection10.put(605322756, "#ffffff");
        collection10.put(-1454606755, "1");
        collection10.put(122090044, "center");
        collection10.putExpr(1671764162, com.facebook.appevents.o.q);
        collection10.putExpr(941004998, com.facebook.appevents.m.o);
        collection10.putExpr(-887955139, com.facebook.g.u);
        collection1.getChildren().add(collection10);
        IPropertyCollection collection11 = androidx.biometric.a0.a(factory, -1586082113, "14", 2086035242, "4");
        collection11.put(598800822, "700");
        collection11.put(3575610, "text");
        collection11.put(3355, "c67b0a69");
        collection11.putExpr(102977279, com.google.android.exoplayer2.trackselection.p.p);
        collection11.putExpr(111972721, com.google.android.exoplayer2.s0.r_2);
        collection10.getChildren().add(collection11);
        IPropertyCollection collection12 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "c50656ee");
        collection12.put(94842723, "#0000008a");
        collection12.put(-1586082113, "12");
        collection12.putExpr(111972721, com.google.android.exoplayer2.extractor.amr.a.p);
        collection12.putExpr(2086035242, com.google.android.datatransport.runtime.scheduling.persistence.m.p);
        collection10.getChildren().add(collection12);
        IPropertyCollection collection13 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "5bb9fb32");
        collection13.put(-2125735257, "custom");
        collection13.putExpr(111972721, com.google.android.exoplayer2.extractor.flac.c.o);
        collection10.getChildren().add(collection13);
        // collection14 starts the second branch, passed to e0.g with the root. Its first pair
        // holds the literal "@{''}" under the key the root uses for "${${data.clickEventKey}}".
        IPropertyCollection collection14 = androidx.biometric.a0.a(factory, 114595, "@{''}", 695731883, "row");
        collection14.put(-1221029593, "100%");
        collection14.put(587430648, "center");
        collection14.put(122090044, "center");
        collection14.put(3355, "87113773");
        androidx.biometric.e0.g(collection14, 3575610, "view", collection, collection14);
        // This text child gets three of its values through putExpr and the rest as literals,
        // including "50" under the key 113126854.
        IPropertyCollection collection15 = androidx.biometric.a0.a(factory, 3355, "068e0096", 113126854, "50");
        collection15.put(-887955139, "8");
        collection15.put(102977279, "2");
        collection15.put(941004998, "8");
        collection15.put(746232421, "center");
        collection15.put(3575610, "text");
        collection15.put(-1221029593, "100%");
        collection15.putExpr(-1586082113, com.google.android.exoplayer2.extractor.flv.b.o);
        collection15.putExpr(94842723, com.google.android.datatransport.runtime.scheduling.persistence.c0.p);
        collection15.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.f0.p);
        collection14.getChildren().add(collection15);
        // The image leaf gets "12" under both -1221029593 and 113126854 and takes two values
        // through putExpr.
        IPropertyCollection collection16 = androidx.biometric.a0.a(factory, 3355, "9014d29e", -1221029593, "12");
        collection16.put(113126854, "12");
        collection16.put(3357091, "contain");
        collection16.put(3575610, "image");
        collection16.putExpr(1860054545, com.google.android.datatransport.runtime.scheduling.persistence.e0.s);
        collection16.putExpr(111972721, com.google.android.exoplayer2.h1.r);
        collection14.getChildren().add(collection16);
        // Only the root is returned; both branches are reached through its children and through
        // the e0.g calls above.
        return collection;
    }

}
