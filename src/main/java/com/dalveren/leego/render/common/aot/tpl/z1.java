package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class z1 {
    public static final AotExpression c = AOT_cbd97642::getOverlayContentWidth;
    public static final AotExpression n = AOT_d656cde8::getFontWeight;
    public static final AotExpression o = AOT_dad77474::getSymbolFontSize;
    public static final AotExpression p = AOT_dccbaa91::getIconWidth;

    private z1() {
    }
}
