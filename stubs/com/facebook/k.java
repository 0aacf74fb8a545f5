package com.facebook;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1c4e4ecd;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.facebook.k, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class k {
    public static final AotExpression o = AOT_1c4e4ecd::getWidth;
    public static final AotExpression q_2 = AOT_1e6cbe5a::getEchoBadges;
    public static final AotExpression r = AOT_1fdb7fce::image;
    public static final AotExpression u = AOT_288bef90::getRatingStarsVisibility3;
    public static final AotExpression y = AOT_2c4fae2e::getLabelFlexShrink;

    private k() {
    }
}
