package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class t1 {
    public static final AotExpression A = AOT_c9abbd10::getCaptionText;
    public static final AotExpression d = AOT_8fb2fec2::getCustomIconDisplay;
    public static final AotExpression q = AOT_ac8bfd6f::getPrimaryColor;
    public static final AotExpression r = AOT_afd5c4bc::getBadgePromotionDisplay;

    private t1() {
    }
}
