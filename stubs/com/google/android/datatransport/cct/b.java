package com.google.android.datatransport.cct;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.datatransport.cct.b, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class b {
    public static final AotExpression o = AOT_15fdfe6d::getCaptionFlexShrink;
    public static final AotExpression r = AOT_1e6cbe5a::getEchoItem;
    public static final AotExpression s_2 = AOT_1fdb7fce::groupBuyLabelDisplay;
    public static final AotExpression w = AOT_289e2eab::getIsNotThVisibilityCopy;
    public static final AotExpression z = AOT_2c4fae2e::getLeftFillColorAlt;

    private b() {
    }
}
