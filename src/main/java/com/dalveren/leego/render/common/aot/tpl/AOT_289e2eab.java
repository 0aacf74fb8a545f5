/*
 * Supplies field values and a fixed layout tree for one badge template. The private resolvers read
 * entry 0 of data.itemBadgesProps.rightBadges and either turn a boolean check into "flex" or
 * "none" or return a value found under data or data.badgeSize; the Self resolvers instead hand
 * back the timeoutTask argument itself. Each public getter only forwards to one resolver.
 * getProperty builds, from the given factory, a root holding a row with an image and a view
 * beneath it. That view holds three branches whose leaves set key 3575610 to "dre-template", the
 * same value the root carries. Nothing is stored between calls.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Made only of static methods, so calls share no state and need no setup.
 */
public final class AOT_289e2eab {

    /**
     * Unlike the other checks, this one passes the field name "type" and the literal
     * "BadgePromotion" directly, with no "data" segment. The result is "flex" only when that check
     * returns true.
     */
    private static Object resolvePromotionBadgeVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.h.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "type",
                "BadgePromotion") ? "flex" : "none";
    }
    /**
     * Returns the source value of entry 0 unchanged, without wrapping it as a display string.
     */
    private static Object resolveBadgeSource(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "data", "source");
    }
    /**
     * Turns entry 0's data.showDiscountText into "flex" when the check is true and "none"
     * otherwise.
     */
    private static Object resolveDiscountTextVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.app.l.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"),
                "data", "showDiscountText") ? "flex" : "none";
    }
    /**
     * Identical call to resolveIsThVisibility.
     */
    private static Object resolveIsThVisibilityCopy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.app.l.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"),
                "data", "isTH") ? "flex" : "none";
    }
    /**
     * Identical call to resolveIsNotThVisibility.
     */
    private static Object resolveIsNotThVisibilityCopy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.app.l.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"),
                "data", "isNotTH") ? "flex" : "none";
    }
    /**
     * Uses a longer path than the other resolvers: data, badgeSize, width inside entry 0.
     * resolveBadgeWidthCopy and resolveBadgeWidthCopy2 make the same call.
     */
    private static Object resolveBadgeWidth(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.b0.d(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }
    /**
     * Same call shape as resolveBadgeWidth, ending in "height".
     */
    private static Object resolveBadgeHeight(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.b0.d(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "height");
    }
    private static Object resolveBadgeWidthCopy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.b0.d(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }
    private static Object resolveBadgeWidthCopy2(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.b0.d(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"), "data",
                "badgeSize", "width");
    }
    /**
     * isTH and isNotTH are read as two separate flags. Nothing here forces them to be opposites,
     * so the two elements can both show or both hide if the data says so.
     */
    private static Object resolveIsThVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.app.l.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"),
                "data", "isTH") ? "flex" : "none";
    }
    private static Object resolveIsNotThVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.appcompat.app.l.g(0, androidx.biometric.c0.c(timeoutTask, "data", "itemBadgesProps", "rightBadges"),
                "data", "isNotTH") ? "flex" : "none";
    }

    // These return the evaluation context unchanged.
    private static Object resolveSelfCopy2(com.alibaba.fastjson.a timeoutTask) {
        return timeoutTask;
    }
    private static Object resolveSelfCopy3(com.alibaba.fastjson.a timeoutTask) {
        return timeoutTask;
    }
    private static Object resolveSelf(com.alibaba.fastjson.a timeoutTask) {
        return timeoutTask;
    }
    private static Object resolveSelfCopy(com.alibaba.fastjson.a timeoutTask) {
        return timeoutTask;
    }

    /**
     * Each public getter forwards to the private resolver with the matching suffix and adds
     * nothing. The results are recomputed on every call.
     */
    public static Object getBadgeWidth(com.alibaba.fastjson.a timeoutTask) {
        return resolveBadgeWidth(timeoutTask);
    }
    public static Object getSelfCopy3(com.alibaba.fastjson.a timeoutTask) {
        return resolveSelfCopy3(timeoutTask);
    }
    public static Object getBadgeWidthCopy2(com.alibaba.fastjson.a timeoutTask) {
        return resolveBadgeWidthCopy2(timeoutTask);
    }
    public static Object getBadgeHeight(com.alibaba.fastjson.a timeoutTask) {
        return resolveBadgeHeight(timeoutTask);
    }
    public static Object getIsNotThVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveIsNotThVisibility(timeoutTask);
    }
    public static Object getDiscountTextVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveDiscountTextVisibility(timeoutTask);
    }
    public static Object getBadgeWidthCopy(com.alibaba.fastjson.a timeoutTask) {
        return resolveBadgeWidthCopy(timeoutTask);
    }
    public static Object getIsThVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveIsThVisibility(timeoutTask);
    }
    public static Object getPromotionBadgeVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolvePromotionBadgeVisibility(timeoutTask);
    }
    public static Object getIsThVisibilityCopy(com.alibaba.fastjson.a timeoutTask) {
        return resolveIsThVisibilityCopy(timeoutTask);
    }
    public static Object getBadgeSource(com.alibaba.fastjson.a timeoutTask) {
        return resolveBadgeSource(timeoutTask);
    }
    public static Object getSelf(com.alibaba.fastjson.a timeoutTask) {
        return resolveSelf(timeoutTask);
    }
    public static Object getIsNotThVisibilityCopy(com.alibaba.fastjson.a timeoutTask) {
        return resolveIsNotThVisibilityCopy(timeoutTask);
    }
    public static Object getSelfCopy2(com.alibaba.fastjson.a timeoutTask) {
        return resolveSelfCopy2(timeoutTask);
    }
    public static Object getSelfCopy(com.alibaba.fastjson.a timeoutTask) {
        return resolveSelfCopy(timeoutTask);
    }

    /**
     * Builds a new tree from the factory on every call. The nesting follows the braces: property,
     * then row, then image and view, then three views, and at the bottom the custom nodes.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "289e2eab");
        // The root carries its own expression under 1671764162, set before any child is created.
        property.putExpr(1671764162, com.facebook.appevents.l.t);

        IPropertyCollection row = androidx.biometric.a0.a(factory, 695731883, "row", 747804969, "absolute");
        row.put(3355, "26cf2728");
        row.put(108511772, "0");
        // row goes through this helper with property as the parent argument, rather than through a
        // direct getChildren().add.
        androidx.biometric.e0.g(row, 3575610, "view", property, row);
        {
            // First child of row, added before view, so it comes first in row's children.
            IPropertyCollection image = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "3ae3d55a");
            image.put(108511772, "0");
            image.put(747804969, "absolute");
            image.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.l.w_2);
            image.putExpr(113126854, com.google.android.exoplayer2.i2.u);
            image.putExpr(-1221029593, com.google.android.datatransport.runtime.scheduling.persistence.o.u);

            row.getChildren().add(image);

            // The helper call sets one key here, and 587430648 is then set with put to the same
            // "center" string.
            IPropertyCollection view = androidx.biometric.a0.a(factory, 3575610, "view", 122090044, "center");
            view.put(529642498, "hidden");
            view.put(587430648, "center");
            view.put(3355, "a5d2f2fc");
            view.putExpr(-1221029593, com.google.android.datatransport.runtime.s.v);
            view.putExpr(113126854, com.google.android.datatransport.runtime.scheduling.persistence.d0.w);

            row.getChildren().add(view);
            {
                // view gets three child views, each with its own expression under 1671764162. The
                // first two each wrap one custom node. The third wraps two further views, and each
                // of those wraps one.
                IPropertyCollection view2 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "39ee0049");
                view2.putExpr(1671764162, com.facebook.j.v);

                view.getChildren().add(view2);
                {
                    // Each of the four custom nodes ends with key 3575610 set to "dre-template",
                    // -2125735257 set to "custom" and an expression under 111972721. Only the
                    // split between the helper call and put differs among them.
                    IPropertyCollection custom = androidx.biometric.a0.a(factory, 3355, "e293c1b2", -2125735257, "custom");
                    custom.put(3575610, "dre-template");
                    custom.putExpr(111972721, com.facebook.h.w);

                    view2.getChildren().add(custom);
                }

                IPropertyCollection view3 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "f770a8da");
                view3.putExpr(1671764162, com.facebook.i.u);

                view.getChildren().add(view3);
                {
                    IPropertyCollection custom2 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                            "custom");
                    custom2.put(3355, "a9d6bcec");
                    custom2.putExpr(111972721, com.facebook.l.w);

                    view3.getChildren().add(custom2);
                }

                // The only branch that nests a second level of views, so its two custom nodes sit
                // one level deeper than the first two.
                IPropertyCollection view4 = androidx.biometric.a0.a(factory, 3355, "21aaf832", 3575610, "view");
                view4.putExpr(1671764162, com.facebook.appevents.k.t);

                view.getChildren().add(view4);
                {
                    IPropertyCollection view5 = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "197fca3a");
                    view5.putExpr(1671764162, com.facebook.appevents.n.u);

                    view4.getChildren().add(view5);
                    {
                        IPropertyCollection custom3 = androidx.biometric.a0.a(factory, 3355, "53a8e81e", -2125735257, "custom");
                        custom3.put(3575610, "dre-template");
                        custom3.putExpr(111972721, com.facebook.appevents.j.w);

                        view5.getChildren().add(custom3);
                    }

                    // Second child of view4, added after view5.
                    IPropertyCollection view6 = androidx.biometric.a0.a(factory, 3355, "ac30ec8f", 3575610, "view");
                    view6.putExpr(1671764162, com.google.android.datatransport.cct.b.w);

                    view4.getChildren().add(view6);
                    {
                        IPropertyCollection custom4 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "c92f2c13");
                        custom4.put(-2125735257, "custom");
                        custom4.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.t.r);

                        view6.getChildren().add(custom4);
                    }
                }
            }
        }

        // The caller gets a new root each time; nothing keeps a reference to it here.
        return property;
    }
}
