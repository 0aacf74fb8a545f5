/*
 * Builds a price display tree and returns its root, whose key 3355 is set to 4e0c2ffc. Two row
 * groups each hold three text nodes that read a front symbol, a price and a back symbol from
 * itemPriceProps; the first group shows priceMin and the second shows priceMax. A fourth text node
 * with the fixed value ~ is added straight to the root. Every text, color and font value is a
 * lambda over the data argument, so nothing is looked up until a lambda is invoked.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_4e0c2ffc {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection aot = androidx.biometric.a0.a(factory, 3575610, "dre-template", 695731883, "row");
        aot.put(3355, "4e0c2ffc");
        IPropertyCollection aot2 = androidx.biometric.a0.a(factory, 695731883, "row", 3575610, "view");
        androidx.biometric.e0.g(aot2, 3355, "fba3bbc4", aot, aot2);
        IPropertyCollection aot3 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "427b0441");
        // This is the first node of the first group. Keys 111972721, 94842723, -1586082113 and
        // 598800822 hold the text, color, fontSize and fontWeight lookups, and the same keys recur
        // on the text nodes that follow.
        aot3.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot3.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "frontSymbol"));
        // fontSize and fontWeight sit one level deeper, under symbolStyle, so these lines use the
        // call that takes one more path segment than the color and text lookups do.
        aot3.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontSize"));
        aot3.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontWeight"));
        aot2.getChildren().add(aot3);
        IPropertyCollection aot4 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "915cd6f5");
        aot4.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "priceMin"));
        aot4.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        // The price node reads style rather than symbolStyle, so the number and its symbols can be
        // sized independently.
        aot4.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "style", "fontSize"));
        aot4.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "style", "fontWeight"));
        aot2.getChildren().add(aot4);
        IPropertyCollection aot5 = androidx.biometric.a0.a(factory, 3355, "0a2e6880", 3575610, "text");
        aot5.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "backSymbol"));
        aot5.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontSize"));
        aot5.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot5.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontWeight"));
        aot2.getChildren().add(aot5);
        IPropertyCollection aot6 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "206add99");
        // This is a constant lambda that ignores data and always yields ~. Unlike the other text
        // nodes, this node gets no fontWeight entry.
        aot6.putExpr(111972721, data -> "~");
        aot6.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot6.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "style", "fontSize"));
        // This node is added to the root collection aot, not to the first group aot2.
        aot.getChildren().add(aot6);
        IPropertyCollection aot7 = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
        androidx.biometric.e0.g(aot7, 3355, "096184b9", aot, aot7);
        IPropertyCollection aot8 = androidx.biometric.a0.a(factory, 3355, "b873a71b", 3575610, "text");
        aot8.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "frontSymbol"));
        aot8.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontSize"));
        aot8.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot8.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontWeight"));
        aot7.getChildren().add(aot8);
        IPropertyCollection aot9 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "f437db00");
        aot9.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "style", "fontSize"));
        // The second group has the same layout as the first, except that its price comes from
        // priceMax instead of priceMin.
        aot9.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "priceMax"));
        aot9.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "style", "fontWeight"));
        aot9.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot7.getChildren().add(aot9);
        IPropertyCollection aot10 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "666382a3");
        aot10.putExpr(-1586082113, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontSize"));
        aot10.putExpr(94842723, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "color"));
        aot10.putExpr(598800822, data -> androidx.core.provider.d.c(data, "undefined", "itemPriceProps", "symbolStyle", "fontWeight"));
        // This is the back symbol of the second group, and it reads the same backSymbol and
        // symbolStyle paths as aot5.
        aot10.putExpr(111972721, data -> androidx.biometric.g0.a(data, "undefined", "itemPriceProps", "backSymbol"));
        aot7.getChildren().add(aot10);

        return aot;
    }
}
