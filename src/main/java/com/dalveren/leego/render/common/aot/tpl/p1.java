package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class p1 {
    public static final AotExpression e = AOT_8fb2fec2::getHeight;
    public static final AotExpression r = AOT_ac8bfd6f::getGapSize;
    public static final AotExpression s = AOT_afd5c4bc::getDiscountTextValue;
    public static final AotExpression t = AOT_b4cbdeb2::passThrough;

    private p1() {
    }
}
