package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class u1 {
    public static final AotExpression b = AOT_8beae793::getIosDisplay;
    public static final AotExpression C = AOT_ccfc6460::getBorderColor;
    public static final AotExpression r = AOT_afd5c4bc::getDiscountTextDisplay;

    private u1() {
    }
}
