package com.facebook;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.facebook.j, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class j {
    public static final AotExpression q = AOT_1e6cbe5a::getBadgeWidthExtra;
    public static final AotExpression r = AOT_1fdb7fce::labelMarginRight;
    public static final AotExpression v = AOT_289e2eab::getIsNotThVisibility;
    public static final AotExpression y = AOT_2c4fae2e::getRightFontSize;

    private j() {
    }
}
