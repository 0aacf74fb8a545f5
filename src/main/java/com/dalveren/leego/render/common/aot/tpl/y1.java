package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class y1 {
    public static final AotExpression d = AOT_ccfc6460::getShortcutIconDisplay;
    public static final AotExpression n = AOT_d656cde8::getLabelHeight;
    public static final AotExpression p = AOT_dbf01eb0::getPrimaryColor;

    private y1() {
    }
}
