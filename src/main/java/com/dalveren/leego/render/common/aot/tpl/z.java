package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class z {
    public static final AotExpression x = AOT_7aff79c4::getLabelMaxWidth;

    private z() {
    }
}
