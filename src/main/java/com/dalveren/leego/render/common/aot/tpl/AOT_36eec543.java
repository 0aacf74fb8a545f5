/*
 * Builds a tree of property collections for a template whose root carries the strings
 * "dre-template" and "36eec543". The root has an image child, two text children and a "view"
 * child, and that view holds one more text node. Fixed values go in with put. Values that depend
 * on the data object go in with putExpr as lambdas. Each lambda calls a public get method, which
 * forwards to a private read method, which passes the data object and a path of "data" plus one
 * key to a.b. The class holds no fields, so calls share nothing but the factory they are given,
 * and only the root is returned.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_36eec543 {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // a0.a takes the factory and then two number/string pairs of the same shape that put
        // takes, so the root's fixed values are split between this call and the put lines below
        // it.
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, 122090044, "center", 3575610, "dre-template");
        __node_0.put(587430648, "center");
        __node_0.put(3355, "36eec543");
        __node_0.put(113126854, "100%");
        // getHeight is not run while getProperty builds the tree; putExpr only receives the lambda
        // that wraps it.
        __node_0.putExpr(-1221029593, (object) -> { Object v = getHeight(object);  return v; });

        // Image child: its three expressions read the sibling fields "imageHeight", "image" and
        // "imageWidth" under "data", and nothing on it is fixed apart from the strings passed to
        // a0.a.
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, 3355, "283b546f", 3575610, "image");
        __node_1.putExpr(-1221029593, (object) -> { Object v = getImageHeight(object);  return v; });
        __node_1.putExpr(111972721, (object) -> { Object v = getImage(object);  return v; });
        __node_1.putExpr(113126854, (object) -> { Object v = getImageWidth(object);  return v; });
        __node_0.getChildren().add(__node_1);

        // Title text: its "16" values and its colour string "#000000A6" are fixed, and only its
        // text comes from data.title.
        IPropertyCollection __node_2 = androidx.biometric.a0.a(factory, -1586082113, "16", 1970025654, "16");
        __node_2.put(3575610, "text");
        __node_2.put(94842723, "#000000A6");
        __node_2.put(3355, "b8fc349e");
        __node_2.putExpr(111972721, (object) -> { Object v = getTitle(object);  return v; });
        __node_0.getChildren().add(__node_2);

        // Message text: it differs from the title in the "14" value, the colour "#00000089" and an
        // "8" value, and its text comes from data.message.
        IPropertyCollection __node_3 = androidx.biometric.a0.a(factory, -1586082113, "14", 3575610, "text");
        __node_3.put(3355, "630dc570");
        __node_3.put(94842723, "#00000089");
        __node_3.put(1970025654, "8");
        __node_3.putExpr(111972721, (object) -> { Object v = getMessage(object);  return v; });
        __node_0.getChildren().add(__node_3);

        // Button view: every value on it is a constant, including the colour "#EE4D2D" and the
        // string "@{''}", so none of it follows the data object.
        IPropertyCollection __node_4 = androidx.biometric.a0.a(factory, 122090044, "center", -396426912, "16");
        __node_4.put(605322756, "#EE4D2D");
        __node_4.put(-1221029593, "36");
        __node_4.put(881039699, "2");
        __node_4.put(1970025654, "16");
        __node_4.put(3355, "2d54ecad");
        __node_4.put(114595, "@{''}");
        __node_4.put(679766083, "16");
        // Unlike its siblings, __node_4 is not added through getChildren here; e0.g receives it
        // together with the "view" pair and __node_0, and __node_5 is added to __node_4 after this
        // call.
        androidx.biometric.e0.g(__node_4, 3575610, "view", __node_0, __node_4);

        // Button label: its colour "#ffffff" is fixed, and its text comes from data.buttonText.
        IPropertyCollection __node_5 = androidx.biometric.a0.a(factory, -1586082113, "14", 3355, "62c92489");
        __node_5.put(3575610, "text");
        __node_5.put(94842723, "#ffffff");
        __node_5.putExpr(111972721, (object) -> { Object v = getButtonText(object);  return v; });
        __node_4.getChildren().add(__node_5);

        return __node_0;
    }

    /**
     * The read methods differ only in the last path string they pass to a.b; the first string is
     * always "data".
     */
    private static Object readHeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "height");
    }

    private static Object readImageHeight(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "imageHeight");
    }

    private static Object readImage(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "image");
    }

    private static Object readImageWidth(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "imageWidth");
    }

    private static Object readTitle(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "title");
    }

    private static Object readMessage(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "message");
    }

    private static Object readButtonText(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "buttonText");
    }

    /**
     * The public getters are the methods the lambdas call by name, and each one forwards its
     * argument unchanged to the matching private read method.
     */
    public static Object getImageHeight(com.alibaba.fastjson.a __ph) {
        return readImageHeight(__ph);
    }

    public static Object getTitle(com.alibaba.fastjson.a __ph) {
        return readTitle(__ph);
    }

    public static Object getMessage(com.alibaba.fastjson.a __ph) {
        return readMessage(__ph);
    }

    public static Object getImageWidth(com.alibaba.fastjson.a __ph) {
        return readImageWidth(__ph);
    }

    public static Object getImage(com.alibaba.fastjson.a __ph) {
        return readImage(__ph);
    }

    public static Object getButtonText(com.alibaba.fastjson.a __ph) {
        return readButtonText(__ph);
    }

    public static Object getHeight(com.alibaba.fastjson.a __ph) {
        return readHeight(__ph);
    }
}
