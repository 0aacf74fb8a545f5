/*
 * Builds a template tree with an image node and a text node under a root, and exposes three
 * readers that look up "icon", "iconDefaultSource" and "text" under "data" in a fastjson input.
 * The root and both children come from the same factory helper, are filled with literal strings,
 * and get expression entries for their data-driven keys; the get methods only delegate to the
 * private readers.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_cbc743fa {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection root = androidx.biometric.a0.a(factory, 3355, "cbc743fa", -62830230, "0");
        root.put(-1802976921,"1");
        // Stored as literal text through put, so the ${...} markers are kept exactly as written in
        // the collection.
        root.put(114595,"${${data.clickEventKey}}");
        root.put(-585734562,"#00000016");
        root.put(-1221029593,"100");
        root.put(122090044,"center");
        root.put(587430648,"center");
        root.put(695731883,"column");
        root.put(-1454606755,"1");
        root.put(-567450431,"0.5");
        root.put(3575610,"dre-template");

        IPropertyCollection v_0 = androidx.biometric.a0.a(factory, 3575610, "image", 113126854, "40");
        v_0.put(3355,"23625ead");
        v_0.put(3357091,"contain");
        v_0.put(-1221029593,"40");

        // The image's data-driven entries come from v0.L and p0.M, while its two size-like keys
        // hold the fixed string "40".
        v_0.putExpr(111972721, v0.L);
        v_0.putExpr(598246771, p0.M);

        root.getChildren().add(v_0);

        IPropertyCollection v_1 = androidx.biometric.a0.a(factory, 1970025654, "6", -1586082113, "12");
        v_1.put(-887955139,"4");
        v_1.put(3355,"3580ba3e");
        v_1.put(102977279,"1");
        v_1.put(941004998,"4");
        v_1.put(3575610,"text");
        v_1.put(94842723,"#000000DE");

        // The text node's only expression entry; its other values are fixed strings.
        v_1.putExpr(111972721, w0.L);

        root.getChildren().add(v_1);
        return root;
    }

    /**
     * All three readers pass "data" then a field name to the same helper, differing only in the
     * field.
     */
    private static Object readIcon(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "icon");
    }

    private static Object readIconDefaultSource(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "iconDefaultSource");
    }

    private static Object readText(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "text");
    }


    public static Object getIcon(com.alibaba.fastjson.a data) {
        return readIcon(data);
    }

    public static Object getText(com.alibaba.fastjson.a data) {
        return readText(data);
    }

    public static Object getIconDefaultSource(com.alibaba.fastjson.a data) {
        return readIconDefaultSource(data);
    }
}
