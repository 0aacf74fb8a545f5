/*
 * Builds a label tree and returns its root, which is keyed 514cbd1d under 3355. The root's
 * 1671764162 value is flex only when the check of label type against GroupBuyLabel passes, and
 * none otherwise. Under the root sits a view that contains two further views: one holds an image
 * read from label.data.image, and the other holds a text node read from label.data.text. Several
 * nodes set keys 587430648 and 122090044 to the literal center.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_514cbd1d {

    // Property keys are the hash codes of the property names.
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection aot = androidx.biometric.a0.a(factory, 3575610, "dre-template", 881039699, "1");
        aot.put(3355, "514cbd1d");
        // The root reads from two paths: height and labelStyle.marginRight come from under
        // label.data, while maxWidth and flexShrink come from label.labelStyle without the data
        // level.
        aot.putExpr(-1221029593, data -> androidx.biometric.g0.a(data, "label", "data", "height"));
        aot.putExpr(-887955139, data -> androidx.core.provider.d.c(data, "label", "data", "labelStyle", "marginRight"));
        aot.putExpr(-1662432227, data -> androidx.biometric.g0.a(data, "label", "labelStyle", "maxWidth"));
        aot.putExpr(-1454606755, data -> androidx.biometric.g0.a(data, "label", "labelStyle", "flexShrink"));
        aot.putExpr(1671764162, data -> androidx.appcompat.view.menu.c.h(data, "label", "type", "GroupBuyLabel") ? "flex" : "none");
        IPropertyCollection aot2 = androidx.biometric.a0.a(factory, 881039699, "1", 3575610, "view");
        aot2.put(695731883, "row");
        aot2.put(587430648, "center");
        aot2.put(3355, "9bcbc8ab");
        aot2.put(529642498, "hidden");
        aot2.put(122090044, "center");
        // hairlineWidth is read directly from label rather than from label.data, unlike the color
        // lookup beside it.
        aot2.putExpr(310371557, data -> com.google.firebase.datatransport.a.b(data, "label", "hairlineWidth"));
        aot2.putExpr(292087426, data -> androidx.biometric.g0.a(data, "label", "data", "primaryColor"));
        aot.getChildren().add(aot2);
        IPropertyCollection aot3 = androidx.biometric.a0.a(factory, 3355, "88c7ce35", 679766083, "1");
        aot3.put(-1502084711, "1");
        aot3.put(143541095, "1");
        aot3.put(587430648, "center");
        aot3.put(122090044, "center");
        aot3.put(3575610, "view");
        aot3.put(-396426912, "1");
        // This node, its parent aot2 and the text node aot7 all read label.data.primaryColor, so a
        // single data field drives three keys.
        aot3.putExpr(605322756, data -> androidx.biometric.g0.a(data, "label", "data", "primaryColor"));
        aot2.getChildren().add(aot3);
        IPropertyCollection aot4 = androidx.biometric.a0.a(factory, 3575610, "view", 587430648, "center");
        aot4.put(122090044, "center");
        aot4.put(3355, "a955f90b");
        // The image holder gets the literal 13 for two keys here and in the next call, so its size
        // does not depend on data.
        aot4.put(113126854, "13");
        androidx.biometric.e0.g(aot4, -1221029593, "13", aot3, aot4);
        IPropertyCollection aot5 = androidx.biometric.a0.a(factory, -1454606755, "1", -1802976921, "1");
        aot5.put(-62830230, "0");
        aot5.put(3575610, "image");
        aot5.put(3355, "4ce1a0b2");
        aot5.putExpr(111972721, data -> androidx.biometric.g0.a(data, "label", "data", "image"));
        aot4.getChildren().add(aot5);
        IPropertyCollection aot6 = androidx.biometric.a0.a(factory, -396426912, "4", 122090044, "center");
        aot6.put(3355, "6570e8d0");
        aot6.put(-1454606755, "1");
        aot6.put(3575610, "view");
        androidx.biometric.e0.g(aot6, 679766083, "4", aot2, aot6);
        // The text node gets ellipsis, and 1 under 102977279, as fixed literals, while its font
        // size, weight, color and text are lambdas over label.data.
        IPropertyCollection aot7 = androidx.biometric.a0.a(factory, 3355, "627363d4", -930515806, "ellipsis");
        aot7.put(102977279, "1");
        aot7.put(3575610, "text");
        aot7.putExpr(-1586082113, data -> androidx.biometric.g0.a(data, "label", "data", "fontSize"));
        aot7.putExpr(94842723, data -> androidx.biometric.g0.a(data, "label", "data", "primaryColor"));
        aot7.putExpr(111972721, data -> androidx.biometric.g0.a(data, "label", "data", "text"));
        aot7.putExpr(598800822, data -> androidx.biometric.g0.a(data, "label", "data", "fontWeight"));
        aot6.getChildren().add(aot7);

        return aot;
    }
}
