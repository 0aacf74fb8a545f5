package com.facebook;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.facebook.i, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class i {
    public static final AotExpression p = AOT_1e6cbe5a::getEchoProps;
    public static final AotExpression q = AOT_1fdb7fce::itemPrimaryColor;
    public static final AotExpression t = AOT_288bef90::getShowRatingVisibility;
    public static final AotExpression u = AOT_289e2eab::getDiscountTextVisibility;
    public static final AotExpression x = AOT_2c4fae2e::getRightTextColor;

    private i() {
    }
}
