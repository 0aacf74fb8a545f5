package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class k0 {
    public static final AotExpression v = AOT_7aff79c4::getLabelDisplay;

    private k0() {
    }
}
