package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class c2 {
    public static final AotExpression c = AOT_ccfc6460::getBackgroundColor;
    public static final AotExpression o = AOT_dbf01eb0::getNoSearchResultIcon;

    private c2() {
    }
}
