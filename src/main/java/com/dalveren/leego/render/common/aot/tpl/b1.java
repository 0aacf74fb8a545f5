package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class b1 {
    public static final AotExpression f = AOT_8beae793::getBorderRightWidth;
    public static final AotExpression u = AOT_ac8bfd6f::getFontWeightValue;
    public static final AotExpression v = AOT_afd5c4bc::getNotThDisplay;

    private b1() {
    }
}
