/*
 * Builds a fixed tree of IPropertyCollection nodes from the given factory and returns the root,
 * the collection created with dre-template and 4cfad1c3. Most entries are literal strings under
 * integer keys. The two putExpr entries instead hold lambdas that read fields of a data argument
 * when they run, so the same tree can serve different data. Nodes are linked through
 * getChildren().add on an existing parent.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_4cfad1c3 {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection aot = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "4cfad1c3");
        IPropertyCollection aot2 = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "2bbe037f");
        aot2.put(679766083, "8");
        aot2.put(1970025654, "12");
        aot2.put(113126854, "100%");
        aot2.put(2086035242, "4");
        aot2.put(2043213058, "20");
        // The value is stored as this literal string, and this method does no expansion of the
        // ${...} text.
        aot2.put(946376719, "${${data.impression}}");
        aot2.put(-396426912, "8");
        androidx.biometric.e0.g(aot2, 3575610, "view", aot, aot2);
        IPropertyCollection aot3 = androidx.biometric.a0.a(factory, 3355, "be8668b5", 3575610, "image");
        aot3.put(113126854, "15");
        aot3.put(3357091, "contain");
        aot3.put(-887955139, "4");
        aot3.put(-1221029593, "20");
        // The richtext node below uses the same key 111972721, but each lambda reads its own
        // field: searchTipsIcon here and richTextNode there.
        aot3.putExpr(111972721, data -> com.google.firebase.datatransport.a.b(data, "data", "searchTipsIcon"));
        aot2.getChildren().add(aot3);
        IPropertyCollection aot4 = androidx.biometric.a0.a(factory, -62830230, "0", 695731883, "row");
        aot4.put(-1802500706, "wrap");
        aot4.put(3575610, "view");
        aot4.put(-1802976921, "1");
        aot4.put(3355, "47de1778");
        androidx.biometric.e0.g(aot4, -1454606755, "0", aot2, aot4);
        IPropertyCollection aot5 = androidx.biometric.a0.a(factory, -1454606755, "1", 102977279, "3");
        aot5.put(3355, "af93e1f2");
        aot5.put(-62830230, "0");
        aot5.put(1753789151, "@{''}");
        aot5.put(-1802976921, "1");
        aot5.put(3575610, "richtext");
        aot5.putExpr(111972721, data -> com.google.firebase.datatransport.a.b(data, "data", "richTextNode"));
        aot4.getChildren().add(aot5);

        return aot;
    }
}
