package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class p2 {
    public static final AotExpression k = AOT_d656cde8::getMarginRight;
    public static final AotExpression m = AOT_dbf01eb0::getKeywordSearchDisplayAlt;

    private p2() {
    }
}
