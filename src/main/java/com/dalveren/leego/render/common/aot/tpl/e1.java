package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class e1 {
    public static final AotExpression M = AOT_cbdf6854::getItems;
    public static final AotExpression t = AOT_ad80ead1::getOverlayWidth;

    private e1() {
    }
}
