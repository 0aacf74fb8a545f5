package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class c1 {
    public static final AotExpression C = AOT_c9abbd10::getCaptionFontSize;

    private c1() {
    }
}
