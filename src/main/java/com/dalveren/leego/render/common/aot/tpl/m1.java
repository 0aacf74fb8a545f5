package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class m1 {
    public static final AotExpression r = AOT_ac8bfd6f::getFontWeight;
    public static final AotExpression s = AOT_afd5c4bc::getBadgeWidthValue;

    private m1() {
    }
}
