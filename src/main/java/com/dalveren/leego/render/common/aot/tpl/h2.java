package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class h2 {
    public static final AotExpression l_2 = AOT_d656cde8::getImage;
    public static final AotExpression n = AOT_dccbaa91::getCustomIconDisplay;

    private h2() {
    }
}
