package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class v1 {
    public static final AotExpression p = AOT_ac8bfd6f::getPrimaryColorTheme;
    public static final AotExpression q = AOT_afd5c4bc::getBadgeWidth;

    private v1() {
    }
}
