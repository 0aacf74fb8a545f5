package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.AotExpression;

/**
 * One of the R8 lambda classes that the ahead-of-time templates name: each field is one template
 * expression, written as the template's getter that it calls.
 */
public final class m0 {
    public static final AotExpression f = AOT_894c5fdf::getDiscountValueText;
    public static final AotExpression w = AOT_ad83dfc0::getAndroidDisplay;

    private m0() {
    }
}
