package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class s2 {
    public static final AotExpression k = AOT_dad77474::getBackSymbol;

    private s2() {
    }
}
