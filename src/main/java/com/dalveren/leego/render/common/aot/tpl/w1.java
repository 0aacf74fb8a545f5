package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class w1 {
    public static final AotExpression f = AOT_cbd97642::getOverlaySource;
    public static final AotExpression q = AOT_d656cde8::getColor3;
    public static final AotExpression r = AOT_dad77474::getSymbolFontWeight;
    public static final AotExpression s = AOT_dccbaa91::getIconHeight;

    private w1() {
    }
}
