/*
 * Builds a template tree of a root, a row view, an icon image and a text column holding a richtext
 * node. The row and the column are passed to e0.g along with their parents, while the image and
 * richtext nodes are added to their parents' child lists directly. Two readers pass data and one
 * field name to a.b and return the result unchanged.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_33967cab {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // depth 0 — type=dre-template
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "33967cab");

        // depth 1 — type=view, row
        IPropertyCollection row = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "2d106401");
        // The impression value is stored as the literal ${${data.impression}} text, not through
        // putExpr.
        row.put(946376719, "${${data.impression}}");
        row.put(695731883, "row");
        row.put(2043213058, "20");
        row.put(679766083, "8");
        row.put(-396426912, "8");
        row.put(2086035242, "4");
        row.put(113126854, "100%");
        // This call is the only place root and row meet in this method, along with key 1970025654
        // and the value 12.
        androidx.biometric.e0.g(row, 1970025654, "12", root, row);

        // depth 2 — type=image
        IPropertyCollection iconImage = androidx.biometric.a0.a(factory, 3355, "323bc813", 3357091, "contain");
        iconImage.put(-1221029593, "20");
        iconImage.put(113126854, "15");
        iconImage.put(-887955139, "4");
        iconImage.put(3575610, "image");
        // The image's only putExpr value is under key 111972721; its keys -1221029593 and
        // 113126854 are fixed literals here.
        iconImage.putExpr(111972721, com.facebook.internal.instrument.b.L);
        row.getChildren().add(iconImage);

        // depth 2 — type=view, column
        IPropertyCollection textColumn = androidx.biometric.a0.a(factory, 695731883, "column", -62830230, "0");
        textColumn.put(-1802500706, "wrap");
        textColumn.put(-1454606755, "0");
        textColumn.put(3355, "da4c1618");
        textColumn.put(-1802976921, "1");
        // As with row, this call is the only link between textColumn and row. It carries key
        // 3575610 with view, the pair every other node gets through put or a0.a.
        androidx.biometric.e0.g(textColumn, 3575610, "view", row, textColumn);

        // depth 3 — type=richtext
        IPropertyCollection richText = androidx.biometric.a0.a(factory, 3355, "4f73f65a", -62830230, "0");
        richText.put(102977279, "3");
        richText.put(-1454606755, "1");
        richText.put(-1802976921, "1");
        richText.put(1753789151, "@{''}");
        richText.put(3575610, "richtext");
        // The single putExpr here comes from class a in this package; the other values on this
        // node are literals.
        richText.putExpr(111972721, a.c);
        textColumn.getChildren().add(richText);

        return root;
    }

    // ========== leaf accessors (ctx) ==========

    private static Object readSearchTipsIcon(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "searchTipsIcon");
    }
    private static Object readRichTextNode(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "richTextNode");
    }

    // ========== leaf getters (public) ==========

    public static Object getRichTextNode(com.alibaba.fastjson.a ctx) { return readRichTextNode(ctx); }
    public static Object getSearchTipsIcon(com.alibaba.fastjson.a ctx) { return readSearchTipsIcon(ctx); }
}
