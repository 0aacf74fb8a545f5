/*
 * Builds a template tree: a root, a container holding a positioned overlay view and two images,
 * and a text box holding one text node. Most dynamic values come from a helper call on thiz with
 * the keys data, itemOverlayProps and itemOverlayImages. That result is passed on, together with 0
 * and a field name such as width, animationHeight, top, swipeArrow, swipeHand or text. The root's
 * value under 1671764162 is "flex" only when a check of type against "SwipeHintOverlay" returns
 * true, and "none" otherwise.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_eceeb166 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection root = androidx.biometric.a0.a(factory, 122090044, "center", 3355, "eceeb166");
    root.put(587430648, "stretch");
    root.put(3575610, "dre-template");
    root.put(605322756, "#00000099");
    // Keys -1221029593 and 113126854 both read the "width" field, so the two values are equal
    // whenever the expressions run.
    root.putExpr(-1221029593, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width"));
    root.putExpr(113126854, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width"));
    root.putExpr(1671764162, thiz -> androidx.appcompat.h.g(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"),
        "type", "SwipeHintOverlay") ? "flex" : "none");
    IPropertyCollection container = androidx.biometric.a0.a(factory, 3575610, "view", 587430648, "center");
    container.put(3355, "2221ce21");
    // container is passed with root to a helper call, together with key 122090044 and "center".
    // There is no explicit add of container to root.
    androidx.biometric.e0.g(container, 122090044, "center", root, container);
    // hintOverlay mixes constants with three expressions. The constants are "12" under two keys
    // and "absolute" under 747804969. The expressions read width, animationHeight and top from the
    // same overlay data the root uses.
    IPropertyCollection hintOverlay = androidx.biometric.a0.a(factory, 108511772, "12", 3317767, "12");
    hintOverlay.put(747804969, "absolute");
    hintOverlay.put(3575610, "view");
    hintOverlay.put(3355, "638926e2");
    hintOverlay.putExpr(113126854, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "width"));
    hintOverlay.putExpr(-1221029593, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "animationHeight"));
    hintOverlay.putExpr(115029, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "top"));
    container.getChildren().add(hintOverlay);
    // arrowImage holds the constants "9", "23" and "5". Only its value under 111972721, taken from
    // the swipeArrow field, depends on the data.
    IPropertyCollection arrowImage = androidx.biometric.a0.a(factory, 3575610, "image", -1221029593, "9");
    arrowImage.put(3355, "867ed44c");
    arrowImage.put(113126854, "23");
    arrowImage.put(2086035242, "5");
    arrowImage.putExpr(111972721, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "swipeArrow"));
    container.getChildren().add(arrowImage);
    IPropertyCollection handImage = androidx.biometric.a0.a(factory, 3355, "d83126cc", 3575610, "image");
    handImage.putExpr(111972721, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "swipeHand"));
    container.getChildren().add(handImage);
    IPropertyCollection textBox = androidx.biometric.a0.a(factory, 3575610, "view", -396426912, "13");
    textBox.put(679766083, "13");
    textBox.put(3355, "54e42b1f");
    // textBox is passed with root, not container, so it is handled differently from hintOverlay
    // and the two images, which are added to container.
    androidx.biometric.e0.g(textBox, -1502084711, "10", root, textBox);
    // hintText stores "ellipsis", "#FFFFFF" and "2" as constants, and is the only node appended to
    // textBox.
    IPropertyCollection hintText = androidx.biometric.a0.a(factory, -1586082113, "13", 3575610, "text");
    hintText.put(-930515806, "ellipsis");
    hintText.put(94842723, "#FFFFFF");
    hintText.put(102977279, "2");
    hintText.put(3355, "4b35dd35");
    hintText.putExpr(111972721, thiz -> androidx.constraintlayout.core.motion.utils.d.c(0,
        androidx.biometric.c0.c(thiz, "data", "itemOverlayProps", "itemOverlayImages"), "data", "text"));
    textBox.getChildren().add(hintText);
    return root;
  }
}
