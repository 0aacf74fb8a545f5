package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class q0 {
    public static final AotExpression C = AOT_c9abbd10::getIndicatorHeight;
    public static final AotExpression f = AOT_8fb2fec2::getIcon;
    public static final AotExpression s = AOT_ac8bfd6f::getFontSize;
    public static final AotExpression t = AOT_afd5c4bc::getThDisplay;

    private q0() {
    }
}
