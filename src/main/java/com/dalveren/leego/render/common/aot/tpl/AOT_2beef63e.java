/*
 * Builds a fixed property tree for a template whose root holds an image node and a view node, with
 * a highlight-video node inside the view. It also exposes readers that take a context object.
 * getProperty needs only the factory: it makes each node, writes literal values with put and other
 * values with putExpr, and links each child to its parent before returning the root. The readers
 * pass the context and a field name, or itemVideoProps followed by a second name, to shared
 * helpers. The class has no fields, so calls share no state and may come in any order.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_2beef63e {

    /**
     * Nothing is cached in a field, so each call goes back to the factory for every node. After
     * the factory, each a0.a call takes arguments in the same int-key, string-value pattern as the
     * put calls that follow it. A node's first two pairs therefore sit in that call rather than in
     * a put.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // depth 0 — type=dre-template
        IPropertyCollection root = androidx.biometric.a0.a(factory, 122090044, "center", -1454606755,
                "1");
        root.put(-1802976921, "1");
        // Root's string under key 3355 matches this class name's suffix, and each other node in
        // the tree gets a different string under the same key.
        root.put(3355, "2beef63e");
        root.put(587430648, "center");
        root.put(3575610, "dre-template");
        root.put(-62830230, "0");
        // The ${${callbackParams}} text is stored as a literal here under two keys. It appears
        // again on the video node, once inside its a0.a call and twice through put.
        root.put(114595, "${${callbackParams}}");
        root.put(143756103, "${${callbackParams}}");

        // depth 1 — type=image
        IPropertyCollection image = androidx.biometric.a0.a(factory, 3355, "646947a5",
                3575610, "image");
        // This node has no put calls: besides the two pairs given to a0.a, all four of its values
        // go through putExpr.
        image.putExpr(598246771, com.google.android.datatransport.runtime.scheduling.persistence.m.w);
        image.putExpr(111972721, com.google.android.datatransport.runtime.scheduling.persistence.c0.w);
        image.putExpr(-1221029593, com.google.android.datatransport.runtime.scheduling.persistence.f0.w);
        image.putExpr(113126854, com.google.android.datatransport.runtime.scheduling.persistence.e0.z);
        root.getChildren().add(image);

        // depth 1 — type=view, holds the video
        IPropertyCollection container = androidx.biometric.a0.a(factory, 587430648, "center",
                747804969, "absolute");
        container.put(115029, "0");
        container.put(3355, "dde135af");
        container.put(3317767, "0");
        container.put(3575610, "view");
        container.put(122090044, "center");
        // This view mixes literal pairs with three putExpr values. Keys -1221029593 and 113126854
        // are also set on the image, from different fields, and the video sets them to the literal
        // 100%.
        container.putExpr(1671764162, com.facebook.appevents.internal.a.w);
        container.putExpr(-1221029593, com.google.android.exoplayer2.h1.y);
        container.putExpr(113126854, com.google.android.exoplayer2.j1.A);
        root.getChildren().add(container);

        // depth 2 — type=highlight-video
        IPropertyCollection video = androidx.biometric.a0.a(factory, 3355, "eb755650",
                -1013054029, "${${callbackParams}}");
        video.put(1123967826, "${${callbackParams}}");
        video.put(113126854, "100%");
        video.put(-1349867671, "${${callbackParams}}");
        video.put(3575610, "highlight-video");
        video.put(-1221029593, "100%");
        video.putExpr(-775536132, com.google.android.exoplayer2.k1.v);
        video.putExpr(-2016561564, com.google.android.exoplayer2.l1.x);
        video.putExpr(1151339437, com.google.android.exoplayer2.m1.w);
        video.putExpr(-1313911455, com.google.android.exoplayer2.extractor.flac.c.v);
        video.putExpr(-1388659691, com.google.android.exoplayer2.extractor.flv.b.v);
        // The video goes under container, not root, so root receives only the image and the
        // container in this method.
        container.getChildren().add(video);
        return root;
    }

    // ========== leaf accessors (ctx) ==========

    private static Object readPlaceholder(com.alibaba.fastjson.a ctx) {
        // Each private reader is called only from the public getter with the matching name and
        // adds no default or conversion to the helper's result.
        return androidx.appcompat.view.menu.e.e(ctx, "placeholder");
    }
    private static Object readImgUrl(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.view.menu.e.e(ctx, "imgUrl");
    }
    private static Object readItemVideoTimeout(com.alibaba.fastjson.a ctx) {
        // The itemVideoProps readers give a.b the name itemVideoProps followed by a second name,
        // while the other readers give e.e a single name.
        return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "timeout");
    }
    private static Object readItemVideoBizId(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "bizId");
    }
    private static Object readHeight(com.alibaba.fastjson.a ctx) {
        // readHeight and readItemHeight both pass height to e.e, and readItemWidth and
        // readImageWidth both pass width, so each pair yields the same result for a given context.
        return androidx.appcompat.view.menu.e.e(ctx, "height");
    }
    private static Object readItemWidth(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.view.menu.e.e(ctx, "width");
    }
    private static Object readItemHeight(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.view.menu.e.e(ctx, "height");
    }
    private static Object readImageWidth(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.view.menu.e.e(ctx, "width");
    }
    private static Object readItemVideoSceneId(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "sceneId");
    }
    private static Object readItemVideoHighlightVideo(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "highlightVideo");
    }
    private static Object readItemVideoId(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "videoId");
    }
    private static Object readVideoDisplayStyle(com.alibaba.fastjson.a ctx) {
        // Returns the string flex when ExpRT.isTrue accepts the isVideo value read through ExpRT,
        // and none for any other value, so callers get one of these two strings and never the raw
        // isVideo value.
        return ExpRT.isTrue(ExpRT.create(ctx).read("isVideo").value()) ? "flex" : "none";
    }

    // ========== leaf getters (public) ==========

    public static Object getItemVideoBizId(com.alibaba.fastjson.a ctx) { return readItemVideoBizId(ctx); }
    public static Object getItemVideoHighlightVideo(com.alibaba.fastjson.a ctx) { return readItemVideoHighlightVideo(ctx); }
    public static Object getItemVideoId(com.alibaba.fastjson.a ctx) { return readItemVideoId(ctx); }
    public static Object getItemVideoTimeout(com.alibaba.fastjson.a ctx) { return readItemVideoTimeout(ctx); }
    public static Object getItemVideoSceneId(com.alibaba.fastjson.a ctx) { return readItemVideoSceneId(ctx); }
    public static Object getItemHeight(com.alibaba.fastjson.a ctx) { return readItemHeight(ctx); }
    public static Object getItemWidth(com.alibaba.fastjson.a ctx) { return readItemWidth(ctx); }
    public static Object getImageWidth(com.alibaba.fastjson.a ctx) { return readImageWidth(ctx); }
    public static Object getPlaceholder(com.alibaba.fastjson.a ctx) { return readPlaceholder(ctx); }
    public static Object getImgUrl(com.alibaba.fastjson.a ctx) { return readImgUrl(ctx); }
    public static Object getHeight(com.alibaba.fastjson.a ctx) { return readHeight(ctx); }
    public static Object getVideoDisplayStyle(com.alibaba.fastjson.a ctx) { return readVideoDisplayStyle(ctx); }
}
