package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Text on a light gray background, with its height taken from the data.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_0befb6bf {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        // The id "0befb6bf" is the same as the class name suffix.
        IPropertyCollection property = androidx.biometric.a0.a(factory, 3355, "0befb6bf", 3575610, "dre-template");
        property.put(122090044, "flex-end");
        property.put(113126854, "100%"); // width
        property.put(605322756, "#f5f5f5");
        property.put(-396426912, "12");
        property.put(679766083, "12");
        property.put(143541095, "12");
        // Only this height and the text value depend on the data. The width is fixed at 100%, and
        // there is no display expression, so the data never hides this node.
        property.putExpr(-1221029593, json -> com.google.firebase.datatransport.a.b(json, "data", "height")); // height

        IPropertyCollection bottomText = androidx.biometric.a0.a(factory, 598800822, "500", 94842723, "#000000DE");
        bottomText.put(102977279, "1");
        bottomText.put(-1586082113, "16");
        bottomText.put(3355, "e5ec0f7a"); // id
        bottomText.put(3575610, "text"); // type
        bottomText.putExpr(111972721, json -> com.google.firebase.datatransport.a.b(json, "data", "text")); // value
        property.getChildren().add(bottomText);
        return property;
    }
}
