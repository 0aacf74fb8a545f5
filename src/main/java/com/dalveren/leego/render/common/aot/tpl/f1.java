package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class f1 {
    public static final AotExpression e = AOT_8cccc222::getLabelMaxWidth;
    public static final AotExpression M = AOT_cbd97642::getOverlayMaxWidth;

    private f1() {
    }
}
