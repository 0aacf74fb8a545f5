/*
 * Supplies per-field values and a fixed layout tree for one rating template. Each public get
 * method forwards to the private resolve method with the same suffix. That resolver reads from the
 * timeoutTask argument along the path data, itemRatingsProps, and returns either the raw value or
 * a "flex"/"none" string chosen by a boolean check. getProperty takes only a factory and never
 * calls the resolvers; the expressions it attaches with putExpr come from static fields of other
 * classes. No state is kept between calls, so the methods can be called in any order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Final and made only of static methods, so there is no instance state to set up or share.
 */
public final class AOT_288bef90 {

    /**
     * Returns "flex" when the boolean call on the path data, itemRatingsProps, showRating yields
     * true, and "none" when it yields false; the flag value itself is never handed back.
     */
    private static Object resolveShowRatingVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.c.e(timeoutTask, "data", "itemRatingsProps", "showRating") ? "flex" : "none";
    }
    /**
     * The inner call takes the path data, itemRatingsProps, ratingStarsView. The outer call takes
     * index 0 and the path data, starSrc applied to that result. The other starSrc resolvers have
     * the same shape and pass 1, 2, 3 or 4 in place of 0.
     */
    private static Object resolveStarSrc0(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "starSrc");
    }
    /**
     * Makes the same call as resolveRatingSize2: index 2, then data, ratingSize under
     * ratingStarsView.
     */
    private static Object resolveRatingSize2Copy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    /**
     * Creates a new ExpRT over timeoutTask on every call, invokes its "size" function with the
     * value at data.itemRatingsProps.ratingStarsView, and unwraps the result with value(). That
     * result and the constant 3 go to the boolean check that picks "flex" or "none". The resolvers
     * for 2, 4 and 5 repeat these steps with their own constant, so a change to the size lookup
     * has to be made in all four.
     */
    private static Object resolveRatingStarsVisibility3(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.b.f(3,
                ExpRT.create(timeoutTask)
                .call("size", new Object[]{androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "ratingStarsView")})
                .value()) ? "flex" : "none";
    }
    /**
     * Reads ratingSize with index 3; resolveRatingSize3Copy makes the identical call.
     */
    private static Object resolveRatingSize3(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    private static Object resolveStarSrc3(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "starSrc");
    }
    /**
     * Same steps as resolveRatingStarsVisibility3, with the constant 4 passed to the check.
     */
    private static Object resolveRatingStarsVisibility4(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.b.f(4,
                ExpRT.create(timeoutTask)
                .call("size", new Object[]{androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "ratingStarsView")})
                .value()) ? "flex" : "none";
    }
    /**
     * Identical call to resolveRatingSize3.
     */
    private static Object resolveRatingSize3Copy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    private static Object resolveStarSrc4(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "starSrc");
    }
    /**
     * Identical call to resolveRatingSize4.
     */
    private static Object resolveRatingSize4Copy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    /**
     * The constants passed by the visibility resolvers are 2, 3, 4 and 5; none passes 0 or 1. The
     * highest index read by the starSrc and ratingSize resolvers is 4, one below the 5 used here.
     */
    private static Object resolveRatingStarsVisibility5(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.b.f(5,
                ExpRT.create(timeoutTask)
                .call("size", new Object[]{androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "ratingStarsView")})
                .value()) ? "flex" : "none";
    }
    private static Object resolveRatingSize4(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    /**
     * Identical call to resolveRatingSize0.
     */
    private static Object resolveRatingSize0Copy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    /**
     * Returns the value at data.itemRatingsProps.ratingValue as it comes back from the lookup,
     * with no conversion to a display string. The caller therefore gets whatever type that lookup
     * yields.
     */
    private static Object resolveRatingValue(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "ratingValue");
    }
    /**
     * Same "flex"/"none" pattern as resolveShowRatingVisibility, applied to the showRatingCount
     * flag.
     */
    private static Object resolveShowRatingCountVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.c.e(timeoutTask, "data", "itemRatingsProps", "showRatingCount") ? "flex" : "none";
    }
    /**
     * Uses the showNoRatings flag. Nothing here ties it to showRating, so the data alone decides
     * whether both elements show together.
     */
    private static Object resolveShowNoRatingsVisibility(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.c.e(timeoutTask, "data", "itemRatingsProps", "showNoRatings") ? "flex" : "none";
    }
    /**
     * Passed through unchanged, like resolveRatingValue.
     */
    private static Object resolveNoRatingsText(com.alibaba.fastjson.a timeoutTask) {
        return androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "noRatingsText");
    }
    private static Object resolveRatingSize0(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    /**
     * Uses the lowest visibility constant in the class, 2.
     */
    private static Object resolveRatingStarsVisibility2(com.alibaba.fastjson.a timeoutTask) {
        return androidx.browser.b.f(2,
                ExpRT.create(timeoutTask)
                .call("size", new Object[]{androidx.biometric.g0.a(timeoutTask, "data", "itemRatingsProps", "ratingStarsView")})
                .value()) ? "flex" : "none";
    }
    /**
     * Identical call to resolveRatingSize1.
     */
    private static Object resolveRatingSize1Copy(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    private static Object resolveStarSrc1(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "starSrc");
    }
    private static Object resolveRatingSize1(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    private static Object resolveRatingSize2(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "ratingSize");
    }
    private static Object resolveStarSrc2(com.alibaba.fastjson.a timeoutTask) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.biometric.c0.c(timeoutTask, "data", "itemRatingsProps", "ratingStarsView"), "data", "starSrc");
    }

    /**
     * The public getters add no logic. Each returns what its private resolver computes afresh from
     * the argument on that call.
     */
    public static Object getRatingSize1(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize1(timeoutTask);
    }
    public static Object getRatingSize0(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize0(timeoutTask);
    }
    public static Object getShowRatingVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveShowRatingVisibility(timeoutTask);
    }
    public static Object getRatingSize3(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize3(timeoutTask);
    }
    public static Object getRatingSize0Copy(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize0Copy(timeoutTask);
    }
    public static Object getStarSrc4(com.alibaba.fastjson.a timeoutTask) {
        return resolveStarSrc4(timeoutTask);
    }
    public static Object getRatingSize2(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize2(timeoutTask);
    }
    public static Object getRatingStarsVisibility3(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingStarsVisibility3(timeoutTask);
    }
    public static Object getRatingValue(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingValue(timeoutTask);
    }
    public static Object getShowRatingCountVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveShowRatingCountVisibility(timeoutTask);
    }
    public static Object getRatingStarsVisibility4(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingStarsVisibility4(timeoutTask);
    }
    public static Object getRatingSize4(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize4(timeoutTask);
    }
    public static Object getRatingSize1Copy(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize1Copy(timeoutTask);
    }
    public static Object getRatingStarsVisibility5(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingStarsVisibility5(timeoutTask);
    }
    public static Object getRatingSize2Copy(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize2Copy(timeoutTask);
    }
    public static Object getStarSrc0(com.alibaba.fastjson.a timeoutTask) {
        return resolveStarSrc0(timeoutTask);
    }
    public static Object getStarSrc3(com.alibaba.fastjson.a timeoutTask) {
        return resolveStarSrc3(timeoutTask);
    }
    public static Object getRatingSize3Copy(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize3Copy(timeoutTask);
    }
    public static Object getRatingStarsVisibility2(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingStarsVisibility2(timeoutTask);
    }
    public static Object getShowNoRatingsVisibility(com.alibaba.fastjson.a timeoutTask) {
        return resolveShowNoRatingsVisibility(timeoutTask);
    }
    public static Object getRatingSize4Copy(com.alibaba.fastjson.a timeoutTask) {
        return resolveRatingSize4Copy(timeoutTask);
    }
    public static Object getStarSrc1(com.alibaba.fastjson.a timeoutTask) {
        return resolveStarSrc1(timeoutTask);
    }
    public static Object getNoRatingsText(com.alibaba.fastjson.a timeoutTask) {
        return resolveNoRatingsText(timeoutTask);
    }
    public static Object getStarSrc2(com.alibaba.fastjson.a timeoutTask) {
        return resolveStarSrc2(timeoutTask);
    }

    /**
     * Builds a new tree from the factory on every call. The root receives row and then view2, and
     * siblings appear in the order their add calls run. All values are fixed strings or prebuilt
     * expression objects, so the structure does not depend on any data.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // The factory helper is given two numeric keys, each paired with a string. Other nodes set
        // those same keys with put, for example 3575610 with "view" and 3355 with "35dced87" on
        // row. Which keys go through the helper and which through put differs from node to node.
        IPropertyCollection property = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "288bef90");

        IPropertyCollection row = androidx.biometric.a0.a(factory, 695731883, "row", -396426912, "4");
        // Stored with put as a literal string rather than through putExpr. Any expansion of the
        // nested ${...} is left to code outside this class.
        row.put(114595, "${${data.onCardPress}}");
        row.put(3355, "35dced87");
        row.put(3575610, "view");
        // putExpr attaches a prebuilt expression object under the key, where put stores a plain
        // string.
        row.putExpr(1671764162, com.facebook.i.t);

        property.getChildren().add(row);
        {
            IPropertyCollection view = androidx.biometric.a0.a(factory, 3355, "4d81a53c", 587430648, "center");
            view.put(695731883, "row");
            // view is passed to this helper together with row, instead of being added to row's
            // children directly as the other nodes are.
            androidx.biometric.e0.g(view, 3575610, "view", row, view);
            {
                // Five image nodes follow, each given key 3575610 with "image" and its other
                // values through putExpr. This first image sets three expression keys. The other
                // four set four each, adding 1671764162.
                IPropertyCollection image = androidx.biometric.a0.a(factory, 3575610, "image", -887955139, "2");
                image.put(3355, "29626122");
                image.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.c0.t);
                image.putExpr(-1221029593, com.google.android.exoplayer2.j1.x);
                image.putExpr(113126854, com.google.android.exoplayer2.k1.s);

                view.getChildren().add(image);

                // Unlike the first image, this one adds an expression under 1671764162.
                IPropertyCollection image2 = androidx.biometric.a0.a(factory, 3575610, "image", -887955139, "2");
                image2.put(3355, "1bb9992b");
                image2.putExpr(1671764162, com.google.android.exoplayer2.l1.u);
                image2.putExpr(-1221029593, com.google.android.exoplayer2.m1.t);
                image2.putExpr(111972721, com.google.android.exoplayer2.source.ads.a.u);
                image2.putExpr(113126854, com.google.android.exoplayer2.source.chunk.d.s);

                view.getChildren().add(image2);

                // The helper call puts -887955139 and "2" first here, but the node ends up with
                // the same literal keys as the first two images.
                IPropertyCollection image3 = androidx.biometric.a0.a(factory, -887955139, "2", 3355, "2d7227f3");
                image3.put(3575610, "image");
                image3.putExpr(113126854, com.facebook.appevents.o.u);
                image3.putExpr(111972721, com.facebook.appevents.m.s);
                image3.putExpr(-1221029593, com.facebook.l.v);
                image3.putExpr(1671764162, com.facebook.k.u);

                view.getChildren().add(image3);

                IPropertyCollection image4 = androidx.biometric.a0.a(factory, -887955139, "2", 3355, "61b121e8");
                image4.put(3575610, "image");
                image4.putExpr(113126854, com.facebook.internal.instrument.b.x);
                image4.putExpr(111972721, com.facebook.g.y);
                image4.putExpr(1671764162, com.google.android.exoplayer2.trackselection.p.t);
                image4.putExpr(-1221029593, com.google.android.exoplayer2.s0.v);

                view.getChildren().add(image4);

                // Last of the five images, so it comes last in view's children.
                IPropertyCollection image5 = androidx.biometric.a0.a(factory, 3355, "8c8d64e5", -887955139, "2");
                image5.put(3575610, "image");
                image5.putExpr(111972721, com.google.android.exoplayer2.extractor.amr.a.t);
                image5.putExpr(-1221029593, com.google.android.datatransport.runtime.scheduling.persistence.m.t);
                image5.putExpr(1671764162, com.google.android.exoplayer2.extractor.flac.c.s);
                image5.putExpr(113126854, com.google.android.exoplayer2.extractor.flv.b.s);

                view.getChildren().add(image5);
            }

            // Created inside view's block but appended to row's children. The text therefore sits
            // beside view under row, not among the five images.
            IPropertyCollection text = androidx.biometric.a0.a(factory, -1586082113, "10", 3355, "fdfddfe6");
            text.put(3575610, "text");
            text.put(94842723, "#000000A6");
            text.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.f0.t);
            text.putExpr(1671764162, com.google.android.datatransport.runtime.scheduling.persistence.e0.w);

            row.getChildren().add(text);
        }

        // Second child of the root, added after row. It carries one expression under 1671764162
        // and holds a single text node.
        IPropertyCollection view2 = androidx.biometric.a0.a(factory, 3355, "84ffaffe", 3575610, "view");
        view2.putExpr(1671764162, com.facebook.appevents.internal.a.t);

        property.getChildren().add(view2);
        {
            IPropertyCollection text2 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "b040c23f");
            // All values here are literals except the one set with putExpr under 111972721.
            text2.put(-1221029593, "12");
            text2.put(94842723, "#00000042");
            text2.put(-1586082113, "10");
            text2.putExpr(111972721, com.google.android.exoplayer2.h1.v);

            view2.getChildren().add(text2);
        }

        // Nothing is cached, so each call returns a separate tree for the caller to use.
        return property;
    }
}
