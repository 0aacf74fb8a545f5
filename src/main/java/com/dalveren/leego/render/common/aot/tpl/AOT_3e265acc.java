/*
 * Builds the template "3e265acc". Its root holds only constants, including "#f5f5f5", "28",
 * "center" and the literal "${${data.clickParams}}". Its one text child takes its text from
 * data.keyword, through getKeyword and then readKeyword.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_3e265acc {

    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        IPropertyCollection __node_0 = androidx.biometric.a0.a(factory, -396426912, "8", 605322756, "#f5f5f5");
        __node_0.put(3355, "3e265acc");
        __node_0.put(881039699, "2");
        // The placeholder string is stored as given through put, and no lambda evaluates it here.
        __node_0.put(114595, "${${data.clickParams}}");
        __node_0.put(-1221029593, "28");
        __node_0.put(679766083, "8");
        __node_0.put(3575610, "dre-template");
        __node_0.put(122090044, "center");

        // Text child: its "12" value is fixed, and only its text is computed.
        IPropertyCollection __node_1 = androidx.biometric.a0.a(factory, -1586082113, "12", 3355, "ecf7b5b5");
        __node_1.put(3575610, "text");
        __node_1.putExpr(111972721, (object) -> { Object v = getKeyword(object);  return v; });
        __node_0.getChildren().add(__node_1);

        return __node_0;
    }

    /**
     * This is the only data-dependent value in the template; a.b receives the path "data",
     * "keyword".
     */
    private static Object readKeyword(com.alibaba.fastjson.a __ph) {
        return com.google.firebase.datatransport.a.b(__ph, "data", "keyword");
    }

    public static Object getKeyword(com.alibaba.fastjson.a __ph) {
        return readKeyword(__ph);
    }
}
