package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class j1 {
    public static final AotExpression A = AOT_c9abbd10::getTenureFontSize;
    public static final AotExpression r = AOT_ad83dfc0::getImage;

    private j1() {
    }
}
