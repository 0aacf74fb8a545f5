package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class g1 {
    public static final AotExpression B = AOT_c9abbd10::getBoxHeight;
    public static final AotExpression s = AOT_ad83dfc0::getSubText;

    private g1() {
    }
}
