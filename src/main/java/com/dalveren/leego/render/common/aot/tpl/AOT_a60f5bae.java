/*
 * Builds template "a60f5bae": a root with constant entries, a view child that holds an image, and
 * a text child. The image source and the text both come from data. Both getters use a two-key path
 * under "data", with no list element involved.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_a60f5bae {
    public static IPropertyCollection getProperty(IPropertyCollectionFactory pcFactory) {
        IPropertyCollection propertyCollection = androidx.biometric.a0.a(pcFactory, 605322756, "#ffffff", 587430648, "center");
        propertyCollection.put(3355, "a60f5bae");
        propertyCollection.put(3575610, "dre-template");
        {
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, 3355, "498d9051", 3575610, "view");
            // This call also receives the root and the view child. The collection it returns is
            // filled in as the image node and then appended to the view child's list, not to the
            // root's.
            IPropertyCollection imageChild = androidx.browser.a.b(propertyCollection, child, pcFactory, 113126854, "188");
            // "188" is set under -1221029593 here and under 113126854 in the call above, so both
            // keys get the same number.
            imageChild.put(-1221029593, "188");
            imageChild.put(3355, "71aee1cb");
            imageChild.put(3575610, "image");
            imageChild.putExpr(111972721, AOT_a60f5bae::getNoLocationResultIcon);
            child.getChildren().add(imageChild);
        }
        {
            // The text child starts with "20" under -1221029593 and the "text" type. It is
            // appended straight to the root's children after the view block.
            IPropertyCollection child = androidx.biometric.a0.a(pcFactory, -1221029593, "20", 3575610, "text");
            child.put(94842723, "#0000008a");
            child.put(-1586082113, "14");
            child.put(3355, "ce06f7fd");
            child.putExpr(111972721, AOT_a60f5bae::getNoLocationResultText);
            propertyCollection.getChildren().add(child);
        }
        return propertyCollection;
    }

    private static Object getNoLocationResultIcon(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "noLocationResultIcon");
    }

    private static Object getNoLocationResultText(com.alibaba.fastjson.a data) {
        return com.google.firebase.datatransport.a.b(data, "data", "noLocationResultText");
    }

}
